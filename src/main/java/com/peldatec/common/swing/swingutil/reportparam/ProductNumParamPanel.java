/*
 * Report parameter control that picks one product id, through a filtered combo box or through a
 * search dialog opened by the button beside it. The String constructor applies the product filter
 * and a default selection, and getSelectedId, clear and focus requests all act on the combo.
 */
package com.peldatec.common.swing.swingutil.reportparam;

import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.product.filters.FBFilterProduct;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.common.swing.swingutil.parampanels.ParameterUtil;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.util.UtilGui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ProductNumParamPanel extends SelectedIdParamPanel {
	private FBComboBox<ProductSearchRowData> cboProduct;
	private ProductSearchDialog dlgProductSearch;

	/**
	 * Only builds the components; the filter and default are set by the String constructor, so a
	 * panel made this way has no product filter.
	 */
	public ProductNumParamPanel() {
		initComponents();
	}

	public ProductNumParamPanel(String paramDefault) {
		this();
		init(paramDefault);
	}

	private void init(String paramDefault) {
		FBFilterProduct productFilter = new FBFilterProduct(true, false, false);
		cboProduct.setFilter(productFilter, ProductSearchRowData.getRegularSettings());
		ParameterUtil.setSelectedValue(cboProduct, paramDefault); // Setting the default selected product value
	}

	public int getSelectedId() {
		return cboProduct.getSelectedID();
	}

	public boolean requestFocusInWindow() {
		return cboProduct.requestFocusInWindow();
	}

	public void clear() {
		cboProduct.setSelectedID(-1);
	}

	/**
	 * The dialog is created on first use, centred on the parent frame, and reused afterwards. On
	 * OK, each selected row is handed to the combo in order: all but the last with the extra
	 * "productSearchDialog" argument, the last with the plain call.
	 */
	protected void btnProductSearchActionPerformed() {
		if (dlgProductSearch == null) {
			dlgProductSearch = new ProductSearchDialog(0);
			dlgProductSearch.setLocationRelativeTo(UtilGui.getParentFrame());
		}
		// OK_OPTION counts as a confirmed selection.
		if (dlgProductSearch.execute() == JOptionPane.OK_OPTION) {
			// The count comes from the selected ids while the rows come from getSelectedData, so
			// both lists are expected to line up index for index.
			int size = dlgProductSearch.getProductSearchPanel().getSelectedIds().length;
			for (int i = 0; i < size; i++) {
				ProductSearchRowData productSearchRowData = dlgProductSearch.getProductSearchPanel().getSelectedData().get(i);
				if (i == size - 1) {
					cboProduct.setSelectedData(productSearchRowData);
				} else {
					cboProduct.setSelectedData(productSearchRowData, "productSearchDialog");
				}
			}
		}

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings({"unchecked", "FieldCanBeLocal"})
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	protected void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		cboProduct = new FBComboBox<>();
		cboProduct.setMinimumSize(new Dimension(100, 21));
		cboProduct.setPreferredSize(new Dimension(300, 21));
		cboProduct.setMaximumSize(new Dimension(300, 21));
		cboProduct.setName("jinProductSearch");
		cboProduct.setDropDownWidth(500);
		cboProduct.setToolTipText("Please select a product.");
		add(cboProduct);

		FBButton btnProductSearch = new FBButton();
		btnProductSearch.setIcon(new ImageIcon(getClass().getResource("/side_toolbar/find16.png")));
		btnProductSearch.setMinimumSize(new Dimension(21, 21));
		btnProductSearch.setPreferredSize(new Dimension(21, 21));
		btnProductSearch.addActionListener(evt -> btnProductSearchActionPerformed());
		btnProductSearch.setName("btnProductSearch");
		btnProductSearch.setMargin(new Insets(0, 5, 0, 5));
		add(btnProductSearch);
	}
	// </editor-fold>//GEN-END:initComponents
}
