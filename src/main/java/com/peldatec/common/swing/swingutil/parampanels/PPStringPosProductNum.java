/*
 * Supplies a touch-sized variant of the product-number parameter panel, replacing the inherited
 * widgets with a POS combo box and a 32-pixel search button. initComponents builds both in a
 * two-column GridBagLayout where only the combo column stretches. init runs the inherited setup
 * and then enlarges the combo's popup table rows and both fonts to 16 points, keeping family and
 * style.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBPosComboBox;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;

public class PPStringPosProductNum extends PPStringProductNum {
    /**
     * Assigned only in initComponents, so getComboBox, init and the key setters depend on that
     * method having run first.
     */
    private FBPosComboBox<ProductSearchRowData> cboProduct;

    @Override
    public void init(String paramName, String paramDefault, boolean required, boolean includeInactive,
	    boolean forSO, boolean forRMA, boolean showCustomerPartNum) {
	// The inherited setup runs before the popup table's rows and fonts are resized below.
	super.init(paramName, paramDefault, required, includeInactive, forSO, forRMA, showCustomerPartNum);
	SortableTable table = getComboBox().getTableModel().getTable();
	// Popup rows of 32 pixels match the 32-pixel combo box and button height.
	table.setRowHeight(32);
	Font tableFont = table.getFont();
	table.setFont(new Font(tableFont.getName(), tableFont.getStyle(), 16));
	Font comboBoxFont = getComboBox().getFont();
	getComboBox().setFont(new Font(comboBoxFont.getName(), comboBoxFont.getStyle(), 16));
	getBtnProductSearch().setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/findandreplace/find.png"))); // NOI18N
    }

    public FBPosComboBox<ProductSearchRowData> getComboBox() {
	return cboProduct;
    }

    /**
     * Only forwards the modifier state to the combo box; the panel keeps no copy of it.
     */
    public void setShiftPressed(boolean pressed) {
	getComboBox().setShiftPressed(pressed);
    }

    public void setCtrlPressed(boolean pressed) {
	getComboBox().setCtrlPressed(pressed);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @Override
    protected void initComponents() {
	setPreferredSize(new Dimension(500, 25));
	setLayout(new GridBagLayout());
	((GridBagLayout) getLayout()).columnWidths = new int[] {0, 0};
	((GridBagLayout) getLayout()).rowHeights = new int[] {0};
	((GridBagLayout) getLayout()).columnWeights = new double[] {1.0, 0.0};

	cboProduct = new FBPosComboBox<>();
	setBtnProductSearch(new FBButton());

	// Fixing all three sizes keeps the height at 32, while the HORIZONTAL fill with weight 1.0
	// still stretches the width across column 0.
	Dimension comboBoxSize = new Dimension(100, 32);
	getComboBox().setMinimumSize(comboBoxSize);
	getComboBox().setMaximumSize(comboBoxSize);
	getComboBox().setPreferredSize(comboBoxSize);
	// Suffixing the parameter name keeps component names distinct when several panels are shown.
	getComboBox().setName("jinProductSearch" + getParamName());
	getComboBox().setDropDownWidth(500);
	getComboBox().setDropDownMaxHeight(500);
	add(getComboBox(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	// Column weight 0.0 holds the button at 32 by 32, and the 5-pixel left inset separates it from
	// the combo box.
	Dimension buttonSize = new Dimension(32, 32);
	getBtnProductSearch().setMinimumSize(buttonSize);
	getBtnProductSearch().setMaximumSize(buttonSize);
	getBtnProductSearch().setPreferredSize(buttonSize);
	getBtnProductSearch().setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/findandreplace/find.png"))); // NOI18N
	getBtnProductSearch().addActionListener(evt -> productSearchButtonActionPerformed());
	getBtnProductSearch().setName("btnProductSearch" + getParamName());
	add(getBtnProductSearch(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
		GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

    }
}
