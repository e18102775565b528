package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.currency.CurrencyModuleClient;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.ui.LocalizedMoneyTableCellRenderer;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class SOModuleClient extends ClientModuleImpl
		implements ISalesOrderTypeModule {

	protected SO so;

	private int menuItemPreferredLocation = 100;
	private int currentUserID;

	private boolean loading;
	private boolean hasInProgressItem;
	private boolean hasDeleteRights;
	private RefreshTitlePanel pnlTitle;
	private FBTabbedPane mainTabbedPane;
	private PPStringCustomerID pnlCustomer;
	private FBTextField soNumberTextField;
	private PPStringProductNum pnlQAProduct;
	private FBTextFieldQuantity quantityFormattedTextField;
	private FBComboBox<TaxRateSearchRowData> cboTaxCode;

	private JLabel lblCurrency;
	private FBLabel txtCurrency;
	private FBTextFieldRate txtCurrencyRate;
	private JTextField txtTotalCurrency;

	private JLabel lblCurrencyRate;

	private JLabel txtPaid;

	private JLabel lblCurrencyTax;
	private JLabel totalCurrencyTaxLabel;
	private PPStringQBClassID pnlClassID;
	private FBComboBox<LocationGroupRowData> lgLookupComboBox;
	private JLabel lblCurrencyTotal;
	private FBDateComboBox dateCalendarPicker;
	protected FBTableModel<SOItemRowData> mdlSoItems;
	private boolean askedForThisSO;

	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;

	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnCloseShort;
	private FBMainToolbarButton btnPayment;
	private FBMainToolbarButton btnInvoice;
	private FBMainToolbarButton btnSoToPo;
	private FBMainToolbarButton btnQuickFulfill;
	private FBMainToolbarButton btnRates;



	/**
	 * Picking is offered only for a saved order (id above zero) whose status id lies between
	 * ISSUED and CLOSED_SHORT inclusive, so this relies on the status ids being ordered. It also
	 * needs pick view rights and at least one SALE item whose part is inventory or non-inventory.
	 * An order with no items returns false.
	 */
	protected boolean canPick() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(PickModule.ACCESS_VIEW)) {
				for (SOItem soItem : so.getSoItems()) {
					if (soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE
							.getId() && soItem.getPartFPO() != null) {
						if (soItem.getPartFPO()
								.getTypeId() == PartTypeConst.INVENTORY.getId()
								|| soItem.getPartFPO()
										.getTypeId() == PartTypeConst.NON_INVENTORY
												.getId()) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}



	/**
	 * Same saved-order and status-range rule as canPick, but needs receiving view rights and at
	 * least one CREDIT_RETURN item.
	 */
	protected boolean canReceive() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(ReceivingModule.ACCESS_VIEW)) {
				for (SOItem item : so.getSoItems()) {
					if (item.getType() == SOItemTypeConst.CREDIT_RETURN) {
						return true;
					}
				}
			}
		}

		return false;
	}



	/**
	 * Same saved-order and status-range rule as canPick, but needs PO view rights and at least one
	 * DROP_SHIP item.
	 */
	protected boolean canGoToPO() {

		if (so.getSoFpo().getId() > 0
				&& so.getSoFpo().getStatusId() >= SOStatusConst.ISSUED.getId()
				&& so.getSoFpo().getStatusId() <= SOStatusConst.CLOSED_SHORT
						.getId()) {
			if (hasAccess(POModule.ACCESS_VIEW)) {
				for (SOItem item : so.getSoItems()) {
					if (item.getType() == SOItemTypeConst.DROP_SHIP) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The currency fields show only when multi-currency is on, the order has a customer, a
	 * currency id is set, and the customer's currency differs from the home currency. A null order
	 * or customer hides them all.
	 */
	protected void setCurrencyVisibility() {
		Currency currency = null;
		if (so != null && so.getSoFpo().getCustomerId() > 0) {
			currency = so.getCustomerCurrency();
		}
		boolean shouldShowCurrency = so != null && CurrencyModule.isMultiCurrency() && currency != null
				&& so.getSoFpo().getCurrencyId() > 0
				&& !currency.equals(UtilCurrency.getHomeCurrency());
		lblCurrency.setVisible(shouldShowCurrency);
		txtCurrency.setVisible(shouldShowCurrency);
		lblCurrencyRate.setVisible(shouldShowCurrency);
		txtCurrencyRate.setVisible(shouldShowCurrency);
		lblCurrencyTotal.setVisible(shouldShowCurrency);
		txtTotalCurrency.setVisible(shouldShowCurrency);
		lblCurrencyTax.setVisible(shouldShowCurrency);
		totalCurrencyTaxLabel.setVisible(shouldShowCurrency);
		// The code text is refreshed even when the fields are hidden, so it is current if they
		// become visible later.
		if (currency != null) {
			txtCurrency.setText(currency.getCode());
		}
	}

	/**
	 * A currencyRate of 0 means "no rate given", so the customer currency's own rate is used. With
	 * no customer currency, or one equal to home, the order falls back to currency id 0 and rate
	 * 1.
	 */
	protected void setCustomerCurrencyOnSO(double currencyRate) {
		Currency customersDefaultCurrency = so.getCustomerCurrency();
		if (customersDefaultCurrency == null
				|| UtilCurrency.getHomeCurrency().getId() == customersDefaultCurrency.getId()) {
			// The reset runs before the id is cleared. Visibility is already false here, because
			// the currency is null or equals home.
			resetCurrencyInterfaceOptions("Currency");
			so.getSoFpo().setCurrencyId(0);
			so.getSoFpo().setCurrencyRate(1);
		} else {
			so.getSoFpo().setCurrencyId(customersDefaultCurrency.getId());
			Double customerCurrencyRate;
			if (currencyRate != 0) {
				customerCurrencyRate = currencyRate;
			} else {
				customerCurrencyRate = customersDefaultCurrency.getRate();
			}
			setCurrencyData(customerCurrencyRate);
		}
	}

	/**
	 * The column label falls back to "Currency" unless the order has both a customer currency and
	 * a currency id.
	 */
	protected void setCurrencyData(double customerCurrencyRate) {
		String currencyCode = "Currency";
		Currency customerCurrency = so.getCustomerCurrency();
		if (customerCurrency != null && so.getSoFpo().getCurrencyId() > 0) {
			currencyCode = customerCurrency.getCode();
		}
		so.getSoFpo().setCurrencyRate(customerCurrencyRate);
		// The field must hold the new rate before the tooltip is built, because
		// setLblCurrencyRateToolTip reads the rate back from this field, not from the order.
		txtCurrencyRate.setDouble(customerCurrencyRate);
		resetCurrencyInterfaceOptions(currencyCode);
		setLblCurrencyRateToolTip(customerCurrency);
		findAndSetSOLocale(customerCurrency);
	}

	protected void setLblCurrencyRateToolTip(Currency customerCurrency) {
		if (customerCurrency != null) {
			lblCurrencyRate.setToolTipText(CurrencyModuleClient.getCurrencySummary(
					customerCurrency.getSymbolConst(), txtCurrencyRate.getDouble(),
					customerCurrency.getCode(), getEveManager()));
		}
	}

	private void findAndSetSOLocale(Currency customerCurrency) {
		if (customerCurrency != null) {
			// This is a static call, so the money locale is not tied to this module instance. A
			// null currency leaves the previous locale in place.
			LocalizedMoneyTableCellRenderer.setMoneyLocale(customerCurrency.getSymbolConst().getLocale());
		}
	}

	/**
	 * Order matters: the column settings use the new code first, then visibility and table GUI
	 * settings are reapplied, and rows are refilled only when an order exists.
	 */
	private void resetCurrencyInterfaceOptions(String currencyCode) {
		mdlSoItems.setSettings(SOItemRowData.getSettings(currencyCode,
				shouldShowMarkup(), shouldShowMargin()));
		setCurrencyVisibility();
		loadTableGuiSettings();
		if (so != null) {
			populateItemsTable();
		}
	}

	private boolean shouldShowMarkup() {
		return SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Markup");
	}

	private boolean shouldShowMargin() {
		return SystemPropertyConst.SO_SHOW_MARK_UP.getBoolean() && hasAccess("Sales Order-Margin");
	}

	/**
	 * The table name carries the currency code only while the rate field is visible; otherwise the
	 * suffix is cleared.
	 */
	private void setTableNameSuffix() {
		if (txtCurrencyRate.isVisible()) {
			mdlSoItems.setNameSuffix(txtCurrency.getText());
		} else {
			mdlSoItems.setNameSuffix("");
		}
		mdlSoItems.setColumnNamesToChange(SOItemRowData.getColumnsToChange());

	}

	private void enableToolbarDefault(boolean hasPayRights) {
		btnRates.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(true, false);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(false);
	}

	/**
	 * Only Save and Invoice are touched here; every other button keeps whatever state it had
	 * before.
	 */
	private void enableToolbarFulfilled(boolean hasEditRights, boolean canStillSave) {
		btnSave.setEnabled(hasEditRights && canStillSave);
		btnInvoice.setEnabled(true);
	}

	private void enableToolbarVoid() {
		btnRates.setEnabled(false);
		btnQuickFulfill.setEnabled(false);
		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(true, false);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(false);
		btnSoToPo.setEnabled(false);
		btnInvoice.setEnabled(true);
	}

	/**
	 * Once an order is in progress, Delete is hidden and the header fields (number, date, tax
	 * code, location group, class) are locked.
	 */
	private void enableToolbarInProgress(boolean hasEditRights, boolean hasQSRights,
			boolean hasPayRights, boolean hasCloseShortRights) {
		btnSave.setEnabled(hasEditRights);
		btnQuickFulfill.setEnabled(hasQSRights);
		btnSoToPo.setEnabled(hasEditRights);
		btnPayment.setEnabled(hasPayRights);
		if (hasCloseShortRights) {
			btnCloseShort.setToolTipText("Close short the Sales Order");
		} else {
			btnCloseShort.setToolTipText(
					"Insufficient rights to access this ");
		}
		// Close short needs both the rights and the order's own canCloseShortSO check.
		btnCloseShort.setVisible(true, so.canCloseShortSO() && hasCloseShortRights);

		btnDelete.setText("Delete");
		btnDelete.setToolTipText("Delete the Sales Order");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		btnDelete.setVisible(false, false);
		soNumberTextField.setEditable(false);
		dateCalendarPicker.setEnabled(false);
		cboTaxCode.setEnabled(false);
		lgLookupComboBox.setEnabled(false);
		pnlClassID.setEnabled(false);
		btnRates.setEnabled(true);

	}

	/**
	 * For an issued order the delete button becomes Void, and its second visibility argument
	 * follows delete rights.
	 */
	private void enableToolbarIssued(boolean hasEditRights, boolean hasQSRights,
			boolean hasPayRights) {
		btnDelete.setVisible(true, hasDeleteRights);
		btnDelete.setText("Void");
		btnDelete.setIcon(new ImageIcon(getClass().getResource(
				"/icon24/textanddocuments/documents/document_void.png")));
		if (hasDeleteRights) {
			btnDelete.setToolTipText("Void the Sales Order");
		} else {
			btnDelete.setToolTipText(
					"Insufficient rights to access this ");
		}
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(hasEditRights);
		btnRates.setEnabled(true);
		btnQuickFulfill.setEnabled(hasQSRights);
	}

	private void enableToolbarEstimate(boolean enable, boolean hasQSRights, boolean hasPayRights) {
		btnDelete.setText("Delete");
		btnDelete.setIcon(new ImageIcon(
				getClass().getResource("/icon24/toolbar/others/delete.png")));
		if (hasDeleteRights) {
			btnDelete.setToolTipText("Delete the Sales Order");
		} else {
			btnDelete.setToolTipText(
					"Insufficient rights to access this ");
		}
		// An unsaved estimate (id 0) cannot be deleted, even with rights.
		btnDelete.setVisible(true, so.getSoFpo().getId() > 0 && hasDeleteRights);
		btnCloseShort.setVisible(false, false);
		btnPayment.setEnabled(hasPayRights);
		btnSoToPo.setEnabled(false);
		btnRates.setEnabled(true);
		btnQuickFulfill.setEnabled(hasQSRights);
		pnlCustomer.setEnabled(enable);
	}

	@Override
	public String getModuleName() {
		return "Sales Order";
	}

	public boolean showModule(String moduleName, String action, Map<String, String> params) {
		showModule("Sales Order");

		// Action 20 reloads the order named by the "Number" parameter and 10 starts a new one. Any
		// other action just shows the module and returns true. If checkSave fails, the current
		// order is kept and false is returned, although the module is already shown.
		int act = OpenModuleActionTypeConst.getConstant(action);
		if (act == 20) {
			if (!checkSave()) {
				return false;
			}
			loadSO(params.get("Number"));
		} else if (act == 10) {
			if (!checkSave()) {
				return false;
			}
			this.createSO();
		}

		return true;
	}

	public String getModuleTitle() {
		return "Sales Order";
	}

	public String getModuleIconClassPath() {
		return "/module/salesorder48.png";
	}

	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	protected SO getSO() {
		return so;
	}

	protected void setSo(SO so) {
		this.so = so;
	}

	public void setHasDeleteRights(boolean hasDeleteRights) {
		this.hasDeleteRights = hasDeleteRights;
	}

	public void createSO() {
		pnlTitle.getLblReloadMessage().setVisible(false);
		displayOnLineDisplayClear();
		hasInProgressItem = false;
		so = new SO(getEveManager());

		LocationGroupImpl lgListItem = LocationGroupModuleClient.getDefaultLocationGroup(getEveManager());
		// With no default location group, the new order keeps whatever location group and class
		// the SO constructor gave it.
		if (lgListItem != null) {
			so.getSoFpo().setLocationGroupId(lgListItem.getId());
			so.setQbClassId(lgListItem.getDefaultQBClassID());
		}
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		mainTabbedPane.setSelectedIndex(0);

		setEditMode(10);

		// Salesman, priority and the tax-inclusive flag are set before setData, so the form shows
		// them.
		so.setSalesmanID(currentUserID);
		so.setPriority(PriorityConst.NORMAL);
		so.getSoFpo().setTotalIncludesTax(
				SystemPropertyConst.SO_TOTAL_INCLUDES_TAX.getBoolean());
		setData();
		customFieldPanel.clearData();
		memoPanel.clearMemos();
		// loading is true only while the customer and product selections are reset to -1 and the
		// paid amount is zeroed. It is cleared before enableControls runs.
		loading = true;
		pnlCustomer.setSelectedCustomerID(-1);
		pnlQAProduct.setSelectedID(-1);
		pnlQAProduct.setCustomerId(-1);
		txtPaid.setText(Money.moneyZero.toString());
		txtPaid.setToolTipText("");
		clearOverlay();
		loading = false;
		enableControls(hasAccess(SOModule.ACCESS_EDIT));
		pnlCustomer.getComboBox().requestFocusInWindow();
		askedForThisSO = false;
	}
}
