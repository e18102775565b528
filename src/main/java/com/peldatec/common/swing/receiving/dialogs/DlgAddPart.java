/*
 * A modal dialog collects one item entry: a part chosen from a supplied list, a quantity and a
 * unit cost, plus an optional cost in a foreign currency, a tax code and a bill-vendor flag. The
 * constructor builds the widgets, loads the parts and adjusts labels and visibility from the
 * accounting and currency settings. While the dialog is open, choosing a part updates the OK
 * button, the bill-vendor box and the default tax code. The unit-cost and currency-cost fields
 * mirror each other through the currency rate, with a shared flag that stops them from updating
 * each other in a loop. OK runs a fixed chain of checks before recording the result. The caller
 * reads getButtonPressed and the getters after setVisible(true) returns.
 */
package com.peldatec.common.swing.receiving.dialogs;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.common.data.part.PartListItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.FbiMessage;
import com.peldatec.util.LocalizedMoney;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldLocalizedMoney;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.JLookupComboBox;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class DlgAddPart extends JDialog {

	/**
	 * Result codes reported by getButtonPressed; only one of them is ever stored.
	 */
	public static final int OK_BUTTON = 1;
	public static final int CANCEL_BUTTON = 2;

	private EVEManager eveManager;

	/**
	 * Starts as CANCEL_BUTTON, so closing the window any other way than through OK, including the
	 * title-bar close, reports a cancel.
	 */
	private int buttonPressed = CANCEL_BUTTON;

	/**
	 * For a transfer order, the bill-vendor box and tax code are hidden and the tax-code check in
	 * btnOKActionPerformed is skipped.
	 */
	private boolean isTOOrderType;

	/**
	 * Each cost listener writes the other field, and that write fires the other field's "value"
	 * listener; this flag makes the second listener return at once.
	 */
	private boolean isUpdatingCost;

	/**
	 * Set by setUomQuantity and replaced by isUOMIntegral; btnOKActionPerformed passes it to
	 * UOMUtil.testQuantityWithUOM.
	 */
	private UOMQuantity uomQuantity;

	/**
	 * May be null; null or an ID of 0 counts as the home currency.
	 */
	private Currency currency;

	private JLookupComboBox cboPart;
	private FBTextFieldQuantity txtQuantity;
	private FBTextFieldMoney txtUnitCost;
	private JLabel lblCurrencyCost;
	private FBTextFieldLocalizedMoney txtCurrencyCost;
	private JLabel lblTaxCode;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;

	protected JCheckBox chkBillVendor;

	private JCheckBox chkFulfill;
	private JButton btnOK;
	private JButton btnCancel;

	/**
	 * Instantiates a new dlg add part.
	 *
	 * @param parent the parent
	 * @param eveManager the eve manager
	 * @param partDropDownList the parts dropdown list
	 * @param isTOOrderType whether the order is a transfer order
	 * @param currency the currency
	 */
	public DlgAddPart(final Frame parent, final EVEManager eveManager, final List<PartListItem> partDropDownList,
					  final boolean isTOOrderType, final Currency currency) {
		// Modal, so setVisible(true) does not return to the caller until the dialog is disposed.
		super(parent, true);
		setLocationRelativeTo(parent);

		this.isTOOrderType = isTOOrderType;
		this.eveManager = eveManager;

		// Creates every field, so it must run before any line below touches cboPart,
		// lblCurrencyCost or txtCurrencyCost.
		initComponents();

		cboPart.setRefillData(partDropDownList);
		this.currency = currency;
		// For a foreign currency, the label becomes the currency code followed by " Cost:" and the
		// field takes that currency's locale; otherwise the "Currency Cost:" default stays.
		if (isNotHomeCurrency(currency)) {
			lblCurrencyCost.setText(currency.getCode() + " Cost:");
			txtCurrencyCost.setMoneyLocale(currency.getSymbolConst().getLocale());
		}
		// Must follow the currency assignment, because setVisibility checks this.currency through
		// isNotHomeCurrency.
		setVisibility(isTOOrderType);
	}

	/**
	 * Both null and ID 0 return false, so either one means the home currency.
	 */
	private boolean isNotHomeCurrency(Currency currency) {
		return currency != null && currency.getId() != 0;
	}

	private void setVisibility(final boolean isTOOrderType) {
		// The fulfill box is always hidden here, even though initComponents lays it out and checks
		// it; callers can still reach it through getChkFulfill.
		chkFulfill.setVisible(false);
		chkBillVendor.setVisible(!isTOOrderType);

		boolean isInternational = AccountingModule.isInternational();
		boolean isMultiCurrency = CurrencyModule.isMultiCurrency();

		// The tax code is shown only when international accounting is on and the order is not a
		// transfer order.
		cboTaxCode.setVisible(isInternational && !isTOOrderType);
		lblTaxCode.setVisible(isInternational && !isTOOrderType);
		// The filter is installed whenever accounting is international, even for transfer orders
		// where the combo stays hidden.
		if (isInternational)
			cboTaxCode.setFilter(new FBFilterTaxRate(true), TaxRateSearchRowData.getSettings());

		// The currency cost appears only when multi-currency is on and the dialog's currency is
		// not the home currency.
		lblCurrencyCost.setVisible(isMultiCurrency && isNotHomeCurrency(currency));
		txtCurrencyCost.setVisible(isMultiCurrency && isNotHomeCurrency(currency));
	}

	/**
	 * Gets the buttonPressed property.
	 *
	 * @return the value of the button pressed buttonPressed
	 */
	public int getButtonPressed() {
		return buttonPressed;
	}

	/**
	 * Returns the order quantity from the dialog box.
	 *
	 * @return the order quantity
	 */
	public Quantity getQuantity() {
		return txtQuantity.getQuantity();
	}

	/**
	 * Sets the order quantity.
	 *
	 * @param qty the order quantity
	 */
	public void setQuantity(Quantity qty) {
		txtQuantity.setQuantity(qty);
	}

	/**
	 * Returns the unit cost from the dialog box.
	 *
	 * @return the unit cost
	 */
	public Money getUnitCost() {
		return txtUnitCost.getMoney();
	}

	/**
	 * Sets the unit cost.
	 *
	 * @param unitCost the unit cost
	 */
	public void setUnitCost(Money unitCost) {
		txtUnitCost.setMoney(unitCost);
	}

	/**
	 * Returns whether the item should be added to the vendor bill.
	 *
	 * @return the bill vendor flag
	 */
	public boolean getBillVendorFlag() {
		return chkBillVendor.isSelected();
	}

	public void setBillVendorFlag(boolean billVendorFlag) {
		chkBillVendor.setSelected(billVendorFlag);
	}

	/**
	 * Sets the fulfillSelected.
	 *
	 * @param selected the fulfillSelected
	 */
	public void setFulfillSelected(boolean selected) {
		chkFulfill.setSelected(selected);
	}

	/**
	 * Returns whether the fulfill check box is selected.
	 *
	 * @return the fulfillSelected property.
	 */
	public boolean isFulfillSelected() {
		return chkFulfill.isSelected();
	}

	/**
	 * Returns the part description from the dialog box.
	 *
	 * @return the part description
	 */
	public String getPartDescription() {
		// Casts the selected item without checking it; with nothing selected, the call on the
		// result throws a NullPointerException.
		PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
		return partListItem.getPartDesc();
	}

	/**
	 * Returns the selected part number.
	 *
	 * @return the part number
	 */
	public String getPartNum() {
		PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
		return partListItem.getPartNum();
	}

	/**
	 * Returns the selected part ID.
	 *
	 * @return the part ID
	 */
	public int getPartID() {
		PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
		return partListItem.getPartID();
	}

	/**
	 * Selects the part with the given ID.
	 *
	 * @param partID the part ID
	 */
	public void setPartID(int partID) {
		cboPart.setSelectedID(partID);
	}

	/**
	 * Returns the selected part Type.
	 *
	 * @return the part type
	 */
	public PartTypeConst getPartType() {
		PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
		return partListItem.getType();
	}

	/**
	 * Returns the part list item.
	 *
	 * @return the part list item
	 */
	public PartListItem getPartListItem() {
		return (PartListItem) cboPart.getSelectedItem();
	}

	/**
	 * Sets the UOM quantity.
	 *
	 * @param uomQuantity the UOM quantity
	 */
	public void setUomQuantity(UOMQuantity uomQuantity) {
		this.uomQuantity = uomQuantity;
	}

	/**
	 * @return true if the selected Uom is integral, false otherwise.
	 */
	public boolean isUOMIntegral() {
		// Looks up the UOM for the selected part's UOM ID and waits for the response, so a part
		// must be selected first.
		EVEvent request = eveManager.createRequest("UOM", "getUom"); //$NON-NLS-1$ //$NON-NLS-2$
		request.add("uomID", getUomId()); //$NON-NLS-1$
		EVEvent response = eveManager.sendAndWait(request);
		final UOM uom = (UOM) response.getObject("uom"); //$NON-NLS-1$
		// Side effect: rebuilds uomQuantity from the current quantity and the fetched UOM,
		// replacing any value given through setUomQuantity.
		uomQuantity = new UOMQuantityImpl(txtQuantity.getQuantity(), uom);
		return uom.isIntegral();
	}

	/**
	 * Returns the UOM ID for the selected part.
	 *
	 * @return the UOM ID
	 */
	public int getUomId() {
		PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
		return partListItem.getUomID();
	}

	/**
	 * Returns the selected tax rate search.
	 *
	 * @return the tax rate search
	 */
	public TaxRateSearch getTaxRateSearch() {
		return cboTaxCode.getSelectedData().getData();
	}

	@Override
	public void setVisible(boolean visible) {
		// Refreshes the OK state each time the dialog is shown, since setPartID may have selected
		// a part before display.
		if (visible)
			enableOKButton();
		super.setVisible(visible);
	}

	/**
	 * Enables the OK button based upon whether there is a part selected in the combo box
	 */
	private void enableOKButton() {
		// A selected ID above 0 counts as a real part; otherwise OK is disabled and Enter triggers
		// Cancel instead.
		if (cboPart.getSelectedID() > 0) {
			btnOK.setEnabled(true);
			this.getRootPane().setDefaultButton(btnOK);
		}
		else {
			btnOK.setEnabled(false);
			this.getRootPane().setDefaultButton(btnCancel);
		}
	}

	private void cboPartActionPerformed() {
		enableOKButton();

		// if the selected part in the combo box is shipping, then enable bill
		// vendor
		// else select and disable bill vendor
		if (cboPart.getSelectedItem() instanceof PartListItem) {
			PartListItem partListItem = (PartListItem) cboPart.getSelectedItem();
			if (partListItem != null) {
				// Only shipping parts leave the bill-vendor choice to the user; any other type
				// forces it checked and locks it.
				if (partListItem.getType() == PartTypeConst.SHIPPING) {
					chkBillVendor.setEnabled(true);
				}
				else {
					chkBillVendor.setSelected(true);
					chkBillVendor.setEnabled(false);
				}

				// Selects the part's default tax rate if its ID is above 0; otherwise selects ID
				// 1, e.g. a default of 0 selects 1.
				if (AccountingModule.isInternational()) {
					int defaultTaxRateId = partListItem.getDefaultTaxRateId();
					if (defaultTaxRateId > 0)
						cboTaxCode.setSelectedID(defaultTaxRateId);
					else
						cboTaxCode.setSelectedID(1);
				}
			}
		}
	}

	private void btnCancelActionPerformed() {
		buttonPressed = CANCEL_BUTTON;
		dispose();
	}

	protected void btnOKActionPerformed() {

		// Shared title for all the quantity-related errors below.
		final String title = "Invalid Quantity";

		// Checks run in this order: quantity, part, unit cost, integral UOM, UOM conversion, tax
		// code. The first failure shows a message, focuses the bad field and returns, leaving the
		// dialog open with buttonPressed unchanged. Here, empty text or a value of 0 or -2 is
		// rejected.
		if (Util.isEmpty(txtQuantity.getText()) || txtQuantity.getQuantity().lessThanOrEqualTo(0)) {
			UtilGui.showMessageDialog("The quantity must be greater than zero.", title, JOptionPane.ERROR_MESSAGE);
			txtQuantity.requestFocusInWindow();
			return;
		}

		// A null selection means no part was chosen; the quantity check runs first, so an empty
		// quantity is reported before a missing part.
		if (getPartListItem() == null) {
			UtilGui.showMessageDialog("Please select the part.", "Invalid Part", JOptionPane.ERROR_MESSAGE);
			cboPart.requestFocusInWindow();
			return;
		}

		// Only checks for empty text; a cost of zero or below passes.
		if (Util.isEmpty(txtUnitCost.getText())) {
			UtilGui.showMessageDialog("The unit cost must have a value.", "Invalid Unit Cost",
					JOptionPane.ERROR_MESSAGE);
			txtUnitCost.requestFocusInWindow();
			return;
		}

		// isUOMIntegral always runs here, before the quantity test, so uomQuantity is fresh for
		// the conversion test that follows. Example: a quantity of 2.5 with an integral UOM is
		// rejected here.
		if (isUOMIntegral() && !txtQuantity.getQuantity().isIntegral()) {
			UtilGui.showMessageDialog(FbiMessage.UOM_NOT_INTEGRAL.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			txtQuantity.requestFocusInWindow();
			return;
		}

		// Any FbiException from the test is shown as a conversion error and keeps the dialog open.
		try {
			// Cannot convert a non-integral quantity to a integral UOM, so throw an exception
			UOMUtil.testQuantityWithUOM(uomQuantity);
		} catch (FbiException e) {
			UtilGui.showMessageDialog("Quantity does not convert to an integral value.", title, JOptionPane.ERROR_MESSAGE);
			txtQuantity.requestFocusInWindow();
			return;
		}

		// The tax code is required only when it is visible (international and not a transfer
		// order); a selected ID of 0 or below means none.
		if (AccountingModule.isInternational() && !isTOOrderType && cboTaxCode.getSelectedID() <= 0) {
			UtilGui.showMessageDialog("Please select a tax code.", "Invalid Tax Code", JOptionPane.ERROR_MESSAGE);
			cboTaxCode.requestFocusInWindow();
			return;
		}

		// This is the only place OK is recorded; dispose then lets the caller's setVisible(true)
		// return.
		buttonPressed = OK_BUTTON;
		dispose();
	}

	/**
	 * Selects the tax code with the given ID.
	 *
	 * @param taxRateId the tax rate ID
	 */
	public void setTaxRateId(int taxRateId) {
		cboTaxCode.setSelectedID(taxRateId);
	}

	public JCheckBox getChkFulfill() {
		return chkFulfill;
	}

	public JCheckBox getChkBillVendor() {
		return chkBillVendor;
	}

	public JLabel getLblTaxCode() {
		return lblTaxCode;
	}

	public FBComboBox<TaxRateSearchRowData> getCboTaxCode() {
		return cboTaxCode;
	}

	public JLabel getLblCurrencyCost() {
		return lblCurrencyCost;
	}

	public FBTextFieldLocalizedMoney getTxtCurrencyCost() {
		return txtCurrencyCost;
	}

	public FBTextFieldMoney getTxtUnitCost() {
		return txtUnitCost;
	}

	/**
	 * Updates the currency cost from the unit cost.
	 */
	protected void txtUnitCostPropertyChange() {
		// Converts home to foreign by dividing by the rate. Example: a unit cost of 10.00 at a
		// rate of 1.25 gives a currency cost of 8.00.
		if (!isUpdatingCost) {
			isUpdatingCost = true;
			// A null unit cost becomes zero before the division; the listener call that setMoney
			// may trigger returns at once because the flag is already set.
			if (txtUnitCost.getMoney() == null)
				txtUnitCost.setMoney(Money.moneyZero);
			// With no currency or single-currency mode, the unit cost is copied across unchanged.
			if (CurrencyModule.isMultiCurrency() && this.currency != null)
				txtCurrencyCost.setLocalizedMoney(new LocalizedMoney(txtUnitCost.getMoney().divide(
						currency.getRate().doubleValue()), currency.getSymbolConst().getLocale()));
			else
				txtCurrencyCost.setLocalizedMoney(new LocalizedMoney(txtUnitCost.getMoney()));
			isUpdatingCost = false;
		}
	}

	/**
	 * Updates the unit cost from the currency cost.
	 */
	protected void txtCurrencyCostPropertyChange() {
		// Reverse of txtUnitCostPropertyChange: multiplying by the rate turns a currency cost of
		// 8.00 at 1.25 back into a unit cost of 10.00.
		if (!isUpdatingCost) {
			isUpdatingCost = true;
			if (CurrencyModule.isMultiCurrency() && this.currency != null)
				txtUnitCost.setMoney(txtCurrencyCost.getLocalizedMoney().getMoney()
						.multiply(currency.getRate().doubleValue()));
			else
				txtUnitCost.setMoney(txtCurrencyCost.getLocalizedMoney().getMoney());
			isUpdatingCost = false;
		}
	}

	private void initComponents() {
		JLabel lblPart = new JLabel();
		cboPart = new JLookupComboBox();
		JLabel lblQuantity = new JLabel();
		txtQuantity = new FBTextFieldQuantity();
		JLabel lblUnitCost = new JLabel();
		txtUnitCost = new FBTextFieldMoney();
		lblCurrencyCost = new JLabel();
		txtCurrencyCost = new FBTextFieldLocalizedMoney();
		lblTaxCode = new JLabel();
		cboTaxCode = new FBComboBox<>();
		chkBillVendor = new JCheckBox();
		chkFulfill = new JCheckBox();
		JPanel pnlButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();

		// Closing through the window frame disposes the dialog without touching buttonPressed, so
		// the result stays CANCEL_BUTTON.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Add Items");
		setMinimumSize(new java.awt.Dimension(500, 175));
		setName("this");
		Container contentPane = getContentPane();
		// Only columns 3 and 4 take extra width, and only row 6, the button row, takes extra
		// height.
		contentPane.setLayout(new GridBagLayout());
		((GridBagLayout) contentPane.getLayout()).columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0 };
		((GridBagLayout) contentPane.getLayout()).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };

		lblPart.setText("Part:");
		lblPart.setName("lblPart");
		contentPane.add(lblPart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 10, 0, 0), 0, 0));

		// Empty model until the constructor calls setRefillData with the part list.
		cboPart.setModel(new DefaultComboBoxModel<>(new String[] {}));
		cboPart.setMinimumSize(new java.awt.Dimension(118, 21));
		cboPart.setName("ReceivingAddItemPartcbo");
		cboPart.setPreferredSize(new java.awt.Dimension(189, 22));
		// Every part selection goes through cboPartActionPerformed, which re-evaluates the OK
		// button, the bill-vendor box and the tax code.
		cboPart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cboPartActionPerformed();
			}
		});

		contentPane.add(cboPart, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 6), 0, 0));

		lblQuantity.setText("Quantity:");
		lblQuantity.setName("lblQuantity");
		contentPane.add(lblQuantity, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 10, 0, 0), 0, 0));

		// The quantity starts at 1, so a quantity-only entry passes the first OK check without
		// editing.
		txtQuantity.setText("1");
		txtQuantity.setName("ReceivingAddItemQuantitycbo");
		txtQuantity.setPreferredSize(new java.awt.Dimension(50, 21));
		txtQuantity.setMinimumSize(new java.awt.Dimension(70, 21));
		contentPane.add(txtQuantity, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		lblUnitCost.setText("Unit Cost:");
		lblUnitCost.setName("lblUnitCost");
		contentPane.add(lblUnitCost, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 10, 0, 0), 0, 0));

		txtUnitCost.setName("ReceivingAddItemUnitCosttxt");
		txtUnitCost.setPreferredSize(new java.awt.Dimension(75, 21));
		txtUnitCost.setMinimumSize(new java.awt.Dimension(6, 21));
		// Listens only to the "value" property, so cost mirroring happens when the field's value
		// changes, not on every keystroke.
		txtUnitCost.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				txtUnitCostPropertyChange();
			}
		});
		contentPane.add(txtUnitCost, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 6), 0, 0));

		lblCurrencyCost.setText("Currency Cost:");
		lblCurrencyCost.setName("lblUnitCost");
		lblCurrencyCost.setMinimumSize(new java.awt.Dimension(195, 14));
		lblCurrencyCost.setMaximumSize(new java.awt.Dimension(195, 14));
		contentPane.add(lblCurrencyCost, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 10, 0, 0), 0, 0));

		txtCurrencyCost.setMinimumSize(new java.awt.Dimension(6, 21));
		txtCurrencyCost.setName("txtCurrencyCost");
		// Mirror of the unit-cost listener; isUpdatingCost keeps the pair from updating each other
		// in a loop.
		txtCurrencyCost.addPropertyChangeListener("value", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				txtCurrencyCostPropertyChange();
			}
		});

		contentPane.add(txtCurrencyCost, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 6), 0, 0));

		lblTaxCode.setText("Tax Code:");
		lblTaxCode.setName("lblQuantity");
		contentPane.add(lblTaxCode, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 10, 0, 0), 0, 0));

		cboTaxCode.setMaximumSize(new java.awt.Dimension(150, 32767));
		cboTaxCode.setMinimumSize(new java.awt.Dimension(150, 21));
		cboTaxCode.setName("POGeneralSummaryLocGroupCbo");
		cboTaxCode.setPreferredSize(new java.awt.Dimension(150, 21));
		contentPane.add(cboTaxCode, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		// Checked by default; cboPartActionPerformed re-checks and locks it for any non-shipping
		// part.
		chkBillVendor.setSelected(true);
		chkBillVendor.setText("Add item to Vendor bill.");
		chkBillVendor.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		chkBillVendor.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkBillVendor.setName("ReceivingAddItemBillVendorchk");
		chkBillVendor
				.setToolTipText("Unselect this if you paid for shipping and want the expense to accrue to your Shipping Expenses account. ");
		contentPane.add(chkBillVendor, new GridBagConstraints(1, 4, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		// Checked by default, but setVisibility hides it, so it stays checked unless a caller
		// changes it through setFulfillSelected or getChkFulfill.
		chkFulfill.setSelected(true);
		chkFulfill.setText("Receive this line item.");
		chkFulfill.setBorder(javax.swing.BorderFactory.createEmptyBorder());
		chkFulfill.setMargin(new java.awt.Insets(0, 0, 0, 0));
		chkFulfill.setName("ReceivingAddItemFulfillchk");
		contentPane.add(chkFulfill, new GridBagConstraints(1, 5, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(6, 6, 0, 0), 0, 0));

		pnlButtons.setName("pnlButtons");
		pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		btnOK.setText("OK");
		btnOK.setName("ReceivingAddItemOKbtn");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOKActionPerformed();
			}
		});
		pnlButtons.add(btnOK);

		btnCancel.setText("Cancel");
		btnCancel.setName("ReceivingAddItemCancelbtn");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed();
			}
		});
		pnlButtons.add(btnCancel);

		// The button panel spans four columns in the last row and sits at the bottom of the extra
		// space that row 6 receives.
		contentPane.add(pnlButtons, new GridBagConstraints(0, 6, 4, 1, 0.0, 0.0, GridBagConstraints.SOUTH,
				GridBagConstraints.HORIZONTAL, new java.awt.Insets(12, 10, 6, 6), 0, 0));

		// Sizes the dialog to its preferred layout (at least 500x175), then centers it on the
		// owner again now that its size is known.
		pack();
		setLocationRelativeTo(getOwner());
	}
}
