/*
 * Product-number parameter panel: an FBComboBox filtered to products plus a search button, usable
 * either as a report parameter or as a product picker embedded elsewhere. The no-argument
 * constructor only builds the widgets. One of the init overloads must then run, because it creates
 * the product filter that setAcceptableTypes, setAllowNew and the combo's lookups depend on. init
 * chooses either a customer-part-number filter or a plain product filter, and setCustomerId
 * forwards the customer only to the former. Values leave through getText and getParamMap, which
 * report an empty combo as "%", and the button opens ProductSearchDialog on the combo with the
 * stored customer ID.
 */
package com.peldatec.common.swing.swingutil.parampanels;

import com.peldatec.client.modules.product.data.ProductSearchCustomerPartRowData;
import com.peldatec.client.modules.product.data.ProductSearchRowData;
import com.peldatec.client.modules.product.filters.FBFilterProduct;
import com.peldatec.client.modules.product.filters.FBFilterProductCustomerPartNumber;
import com.peldatec.common.swing.product.dialogs.ProductSearchDialog;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBParentComponent;
import com.dortevia.sdk.constants.PartTypeConst;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * <p>
 * This PPStringProductNum class handles the processing of the product number
 * parameters.
 * </p>
 */
public class PPStringProductNum extends JPanel implements ParamPanel, FBParentComponent {

	private String paramName;
	private String paramDefault;
	private boolean required;
	private String paramRoot;
	private FBFilterProduct productFilter;
	private Integer customerId;
	private FBComboBox<ProductSearchRowData> cboProduct;
	private FBButton btnProductSearch;

	/** Creates new form PPStringProductNum */
	public PPStringProductNum() {
		initComponents();

	}

	public PPStringProductNum(String paramName, String paramDefault, boolean required) {
		this();
		// Report use: inactive products are included and neither the sales-order nor the RMA flag
		// is set.
		init(paramName, paramDefault, required, true, false, false, false);
	}

	public void init(boolean forSO, boolean forRMA) {
		// Embedded use: an empty name gives an empty root, so getDisplayText shows "Product
		// Number"; the value is optional and inactive products are excluded.
		init("", "", false, false, forSO, forRMA, false);

	}

	public void init(boolean forSO, boolean forRMA, boolean showCustomerPartNum) {
		init("", "", false, false, forSO, forRMA, showCustomerPartNum);

	}

	public void init(String paramName, String paramDefault, boolean required, boolean includeInactive, boolean forSO, boolean forRMA, boolean showCustomerPartNum) {
		this.paramName = paramName;
		this.paramDefault = paramDefault;
		this.required = required;
		getParamRoot(paramName);
		// The customer-part filter is paired with ProductSearchCustomerPartRowData's settings and
		// the plain filter with ProductSearchRowData's, so filter and column settings always
		// change together.
		if (showCustomerPartNum) {
			productFilter = new FBFilterProductCustomerPartNumber(includeInactive, forSO, forRMA);
			getComboBox().setFilter(productFilter, ProductSearchCustomerPartRowData.getRegularSettings());

		} else {
			productFilter = new FBFilterProduct(includeInactive, forSO, forRMA);
			getComboBox().setFilter(productFilter, ProductSearchRowData.getRegularSettings());
		}
		// Selects the entry whose text matches paramDefault; the embedded overloads pass "".
		getComboBox().setSelectedByText(paramDefault);
	}

	public void setAcceptableTypes(List<PartTypeConst> productTypeList) {

		// productFilter stays null until an init overload runs, so this and setAllowNew throw
		// NullPointerException if called first.
		productFilter.setAcceptableTypes(productTypeList);
	}

	public void setAllowNew(boolean allowNew) {

		productFilter.setAllowNew(allowNew);
	}

	public void setCustomerId(int customerId) {

		// The ID is always kept for the search dialog, but only a customer-part filter receives
		// it. init builds a new filter without reapplying it, so call this after init.
		this.customerId = customerId;
		if (productFilter instanceof FBFilterProductCustomerPartNumber) {
			((FBFilterProductCustomerPartNumber) productFilter).setCustomerId(customerId);
		}
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public FBFilterProduct getProductFilter() {
		return productFilter;
	}
	
	/**
	 * Satisfies FBParentComponent by exposing the combo as the child component.
	 */
	public JComponent getChild(){
		return getComboBox();
	}

	// if paramName is ProductNum, parmRoot = "", or take productNumTo, or productNumFrom, then parmRoot would be To/From
	private void getParamRoot(String paramName) {
		// "productNum" is 10 characters: "productNumFrom" yields "From", "productNum" yields "",
		// and any other name is kept whole.
		if (paramName.startsWith("productNum"))
			paramRoot = paramName.substring(10);
		else
			paramRoot = paramName;
	}

	public void setToolTipText(String tooltipText) {
		getComboBox().setToolTipText(tooltipText);
	}

	public String getText() {

		if (getComboBox().getText().length() < 1) {
			return "%";
		} else {
			return getComboBox().getText();
		}
	}

	public HashMap<String, Object> getParamMap() {
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		String txt = getText();
		paramMap.put("productNum" + paramRoot, txt);
		return paramMap;
	}

	public String getErrorMsg() {
		// Checks the raw combo text rather than getText, which would never be empty because it
		// substitutes "%".
		if (required && (getComboBox().getText().length() < 1)) {
			return getDisplayText() + " has an invalid value. " + getDisplayText() + " cannot be left blank.\n";
		} else {
			return "";
		}
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamDefault() {
		return paramDefault;
	}

	public Object getValue() {
		return getComboBox().getText();
	}

	public void setValue(Object value) {
		// A null value clears the selection by ID -1 instead of matching text; any other object is
		// matched by its toString().
		if (value != null) {
			getComboBox().setSelectedByText(value.toString());
		} else {
			getComboBox().setSelectedID(-1);
		}
	}

	public FBComboBox<ProductSearchRowData> getComboBox() {
		return cboProduct;
	}

	public JButton getBtnProductSearch() {
		return btnProductSearch;
	}

	public void setButtonVisible(boolean visible) {

		this.getBtnProductSearch().setVisible(visible);
	}

	public void setBtnProductSearch(FBButton btnProductSearch) {
		// Only swaps the reference: the new button is not added to the panel or given the search
		// listener, yet getBtnProductSearch, setButtonVisible and setEnabled act on it from then
		// on.
		this.btnProductSearch = btnProductSearch;
	}

	public Component getComponent() {
		return null;
	}

	public String getLabelText() {
		return getDisplayText() + ":";
	}

	public String getDisplayText() {
		if (paramRoot == null || paramRoot.isEmpty()) {
			return "Product Number";
		} else {
			return Util.addSpacesToCamelBackStr(paramRoot);
		}
	}

	public ProductSearchRowData getSelectedData() {

		return getComboBox().getSelectedData();

	}

	public int getSelectedID() {
		return getComboBox().getSelectedID();
	}

	public void setSelectedID(int ID) {
		getComboBox().setSelectedID(ID);
	}

	public String getLabelTooltipText() {
		return "Please enter the product number.";
	}

	protected void productSearchButtonActionPerformed() {

		// customerId is still null here unless setCustomerId has been called.
		ProductSearchDialog.doProductSearch(getComboBox(), customerId);

	}

	public void setEnabled(boolean value) {
		// The null check covers calls before initComponents; super.setEnabled keeps the panel's
		// own enabled state in step with its children.
		if (getComboBox() != null) {
			getComboBox().setEnabled(value);
			getBtnProductSearch().setEnabled(value);
			super.setEnabled(value);
		}
	}
	
	/**
	 * Focus requests on the panel are passed straight to the combo, so keyboard entry lands in it.
	 */
	@Override
	public void requestFocus() {
		getComboBox().requestFocus();
	}
	
	@Override
	public boolean requestFocusInWindow() {
		return getComboBox().requestFocusInWindow();
	}

	/**
	 * Protected and called from the constructor, so an override runs before any subclass field
	 * initializers.
	 */
	protected void initComponents() {

		this.setPreferredSize(new Dimension(500, 25));
		// Column weights 1.0 and 0.0 give the combo all the extra width, while the button keeps
		// its 21-pixel size.
		this.setLayout(new GridBagLayout());

		((GridBagLayout) this.getLayout()).columnWidths = new int[] { 0, 0 };
		((GridBagLayout) this.getLayout()).rowHeights = new int[] { 0 };
		((GridBagLayout) this.getLayout()).columnWeights = new double[] { 1.0, 0.0 };

		cboProduct = new FBComboBox<>();

		btnProductSearch = new FBButton();

		cboProduct.setMinimumSize(new Dimension(100, 21));
		cboProduct.setPreferredSize(new Dimension(200, 21));
		cboProduct.setName("jinProductSearch" + getParamName());
		// The drop-down list opens 500 pixels wide, independent of the 200-pixel field.
		cboProduct.setDropDownWidth(500);

		this.add(cboProduct, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		btnProductSearch.setIcon(new ImageIcon(getClass().getResource("/icon16/toolbar/findandreplace/find.png"))); // NOI18N
		btnProductSearch.setMinimumSize(new Dimension(21, 21));
		btnProductSearch.setPreferredSize(new Dimension(21, 21));
		btnProductSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				productSearchButtonActionPerformed();
			}
		});
		btnProductSearch.setName("btnProductSearch" + getParamName());

		// Column 1, zero weight and a 5-pixel left inset keep the button just right of the combo
		// at a fixed size.
		this.add(btnProductSearch, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

	}

}
