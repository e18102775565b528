/*
 * A variant of the product number panel built around a sales point combo box with larger sizes. It
 * overrides initComponents to create its own FBSalesPointComboBox and a 32-pixel FBButton. It
 * overrides getComboBox so callers get that box. init enlarges the drop-down table's rows and
 * fonts after the parent init has run. The shift and control setters pass modifier-key state
 * straight to the combo box.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBSalesPointComboBox;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class PPStringSalesPointProductNum extends PPStringProductNum {

	/**
	 * Created in initComponents and returned by the overridden getComboBox.
	 */
	private FBSalesPointComboBox<ProductSearchRowData> cboProduct;

	@Override
	public void init(String pName, String pDefault, boolean pRequired, boolean includeInactive, boolean forSO, boolean forRMA, boolean showCustomerPartNum) {

		// Parent initialisation runs first, and the size and font changes below are applied on top
		// of it.
		super.init(pName, pDefault, pRequired, includeInactive, forSO, forRMA, showCustomerPartNum);

		// The drop-down's table is reached through the combo box's table model.
		SortableTable table = getComboBox().getTableModel().getTable();

		// Increase table row height and font size
		table.setRowHeight(32);

		Font f = table.getFont();
		// Keeps the font's name and style and changes only its size, to 16.
		table.setFont(new Font(f.getName(), f.getStyle(), 16));

		f = getComboBox().getFont();
		getComboBox().setFont(new Font(f.getName(), f.getStyle(), 16));

		// Use the larger search icon
		getBtnProductSearch().setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/findandreplace/find.png"))); // NOI18N
	}

	@Override
	public FBSalesPointComboBox<ProductSearchRowData> getComboBox() {
		return cboProduct;
	}

	public void setShiftPressed(boolean shiftPressed) {
		getComboBox().setShiftPressed(shiftPressed);
	}

	public void setCtrlPressed(boolean ctrlPressed) {
		getComboBox().setCtrlPressed(ctrlPressed);
	}

	@Override
	protected void initComponents() {

		this.setPreferredSize(new Dimension(500, 25));

		// Two columns: the combo box in column 0 takes all extra width (weight 1), and the button
		// in column 1 keeps its fixed size.
		setLayout(new GridBagLayout());
		((GridBagLayout) getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) getLayout()).rowHeights = new int[] { 0 };
		((GridBagLayout) getLayout()).columnWeights = new double[] { 1, 0.0 };

		cboProduct = new FBSalesPointComboBox<ProductSearchRowData>();
		// The button is stored through the setter so getBtnProductSearch returns this instance.
		setBtnProductSearch(new FBButton());

		// Minimum, maximum and preferred sizes are equal, which fixes the height at 32; the width
		// still stretches through the HORIZONTAL fill.
		Dimension size = new Dimension(100, 32);
		getComboBox().setMinimumSize(size);
		getComboBox().setMaximumSize(size);
		getComboBox().setPreferredSize(size);
		getComboBox().setName("jinProductSearch" + getParamName());

		// Enlarge the drop down
		getComboBox().setDropDownWidth(500);
		getComboBox().setDropDownMaxHeight(500);

		add(getComboBox(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		size = new Dimension(32, 32);
		getBtnProductSearch().setMinimumSize(size);
		getBtnProductSearch().setMaximumSize(size);
		getBtnProductSearch().setPreferredSize(size);
		getBtnProductSearch().setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/findandreplace/find.png"))); // NOI18N
		getBtnProductSearch().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				productSearchButtonActionPerformed();
			}
		});
		getBtnProductSearch().setName("btnProductSearch" + getParamName());
		// A 5 px left inset separates the button from the combo box.
		add(getBtnProductSearch(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
	}
}
