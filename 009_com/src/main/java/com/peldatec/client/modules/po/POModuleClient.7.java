package com.peldatec.client.modules.po;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.taxrate.filters.FBFilterTaxRate;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CustomerModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.button.FBButton;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

/**
 * Client module behind the purchase order screen. It holds the form controls and the PO being
 * edited, and decides which controls are usable from the user's rights, the PO status and type,
 * and the selected vendor.
 */
public class POModuleClient extends ClientModuleImpl
   {
	private int menuItemPreferredLocation = 100;
	private UtilResourceBundle bundle;

	private FBTabbedPane mainTabbedPane;

	private PPStringVendorID cboVendor;
	private FBTextField txtPONumber;
	private FBDateComboBox fulfillDateCalendarPicker;

	private FBTextField txtCustomerSO;
	private FBTextField txtVendorSO;

	private FBComboBox <AddressRowDataFPO> cboShipTo;

	private FBComboBox <UserFPORowData> cboBuyer;
	private FBComboBox <CarrierRowData> cboCarrier;
	private FBComboBox <FOBPointRowData> cboFobPoint;
	private AddressPanel pnlVendorAddress;
	private AddressPanel pnlCompanyAddress;

	private PPStringPartNum pnlPart;

	private FBTextFieldQuantity quantityFormattedTextField;
	private FBButton btnAddMiscItem;
	private FBSideToolbarButton btnEditItem;
	private FBSideToolbarButton btnCloseShortItem;
	private FBSideToolbarButton btnDeleteItem;
	private FBSideToolbarButton btnFulfillItem;

	private FBComboBox <TaxRateSearchRowData> cboTaxCode;
	private JCheckBox chkAmountIncludesTax;

	private JLabel lblCurrencyTax;
	private FBTextField txtCurrencyTax;

	private JLabel lgLabel;
	private FBComboBox <LocationGroupRowData> lgLookupComboBox;

	private JLabel lblCurrency;
	private FBLabel txtCurrency;

	private JLabel lblCurrencyTotal;
	private FBTextField txtTotalCurrency;

	private PPStringQBClassID pnlQBClassID;

	private JLabel classLabel;

	private JLabel lblCurrencyRate;
	private FBTextFieldRate txtCurrencyRate;

	private JLabel lblCurrencyVendorMinimum;
	private FBTextField txtCurrencyVendorMinimum;
	private JLabel lblVendorMinimum;

	private FBEditableUrlLink urlLink;

	private FBTextField txtPhone;
	private FBTextField txtEmail;

	private FBDateComboBox calDateCreated;
	private FBDateComboBox confirmedCalendarPicker;

	private FBComboBox <ShipTermsRowData> shipTermsFBComboBox;
	private FBComboBox <TermsRowData> paymentTermsLookupComboBox;

	private FBTextArea noteTextArea;
	private MemoPanel memoPanel;
	private PnlCustomFields customFieldPanel;
	private DropboxPanel pnlDropbox;

	private FBMainToolbarButton btnIssue;
	private FBMainToolbarButton btnSave;
	private FBMainToolbarButton btnDelete;
	private FBMainToolbarButton btnReceive;
	private FBMainToolbarButton btnPick;
	private FBMainToolbarButton btnSO;
	private FBMainToolbarButton btnCopy;

	private JMenuItem insertItemMenuItem;
	private JMenuItem addItemMenuItem;
	private JMenuItem editItemMenuItem;
	private JMenuItem fulfillItemMenuItem;
	private JMenuItem mniCloseShort;
	private JMenuItem deleteItemMenuItem;
	private JMenuItem moveUpMenuItem;
	private JMenuItem moveDownMenuItem;
	private boolean hasEditRights;
	private boolean hasVoidRights;
	private boolean hasIssueRights;
	private boolean hasDeleteRights;
	private boolean hasCloseShortRights;

	private boolean poHasVendor = true;
	private PO po;

	/**
	 * Class applied to each new PO unless its location group supplies a default class.
	 */
	private int lastQBClassID = 1;

	private boolean loading = false;
	private boolean askedForThisPO = false;
	private boolean theresAnInProgressItem = false;

	private boolean isInternational;

	public void enableControls(boolean value) {
		// Without edit rights the whole form is treated as read-only, whatever the caller asked
		// for.
		value = value && hasEditRights;

		boolean accessDetails = hasAccess("Purchase Order-Can Always Change Details");
		// Once a PO is loaded, the "Can Always Change Details" right keeps these detail fields
		// editable even when the form is otherwise read-only, such as on a fulfilled PO.
		boolean enableOnFulfilledPO = value || (accessDetails && this.po != null);
		txtPONumber.setEnabled(value);
		txtVendorSO.setEnabled(value);
		txtCustomerSO.setEnabled(value);
		cboShipTo.setEnabled(value);

		txtEmail.setEnabled(value);
		txtPhone.setEnabled(value);

		txtCurrencyRate.setEnabled(enableOnFulfilledPO);
		cboVendor.setEnabled(value);

		calDateCreated.setEnabled(value);
		quantityFormattedTextField.setEnabled(value);
		pnlPart.setEnabled(value);

		fulfillDateCalendarPicker.setEnabled(enableOnFulfilledPO);
		cboCarrier.setEnabled(enableOnFulfilledPO);
		cboFobPoint.setEnabled(enableOnFulfilledPO);
		paymentTermsLookupComboBox.setEnabled(enableOnFulfilledPO);
		shipTermsFBComboBox.setEnabled(enableOnFulfilledPO);
		cboBuyer.setEnabled(enableOnFulfilledPO);
		confirmedCalendarPicker.setEnabled(enableOnFulfilledPO);
		urlLink.setEnabled(enableOnFulfilledPO);

		boolean trackingClass = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
		pnlQBClassID.setVisible(trackingClass);
		classLabel.setVisible(trackingClass);
		pnlQBClassID.setEnabled(value);

		lgLookupComboBox.setVisible(true);
		lgLabel.setVisible(true);
		lgLookupComboBox.setEnabled(value);

		if (isInternational) {
			cboTaxCode.setEnabled(value);
			cboTaxCode.setFilter(new FBFilterTaxRate(true, true), TaxRateSearchRowData.getSettings());
			if (AccountingModule.isAu())
				chkAmountIncludesTax.setEnabled(value);
		}

		btnAddMiscItem.setEnabled(value);
		btnDeleteItem.setEnabled(value);
		btnCloseShortItem.setEnabled(value && areItemsCloseShortable());

		insertItemMenuItem.setEnabled(value);
		addItemMenuItem.setEnabled(value);
		editItemMenuItem.setEnabled(value);
		mniCloseShort.setEnabled(value);
		deleteItemMenuItem.setEnabled(value);

		moveDownMenuItem.setEnabled(value);
		moveUpMenuItem.setEnabled(value);
		btnEditItem.setEnabled(value);

		enableFulfillable();

		noteTextArea.setEnabled(value || (hasAccess("Purchase Order-Can Always Change Notes") && this.po != null));
		memoPanel.setEnabled(value || (hasAccess("Purchase Order-Can Always Change Memos") && this.po != null));
		pnlDropbox.setEnabled(this.po != null);
		customFieldPanel.setEnabled((value || (hasAccess("Purchase Order-Can Always Change Custom Fields") && this.po != null)) && hasAccess("Purchase Order-Edit Custom Fields"));

		btnCopy.setEnabled(this.po != null && this.po.getID() > 0 && hasEditRights);

		// A PO at ISSUED status or later shows the unissue variant. A bid request, or no PO, shows
		// the issue variant. Any other status keeps whatever the button showed last.
		if (po != null && po.getStatusID() != POStatusConst.BID_REQUEST.getId()){
			if (po != null && po.getStatusID() >= POStatusConst.ISSUED.getId()){
				btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_unissue.png")));
				btnIssue.setText(bundle.getString("POModuleClient.enableControls.issueButton.setTextUnissue"));
				btnIssue.setToolTipText(bundle.getString("POModuleClient.enableControls.issueButtontxt.unissuePO"));
			}
		}else{
			btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
			btnIssue.setText(bundle.getString("POModuleClient.enableControls.issueButtontxt"));
			btnIssue.setToolTipText(bundle.getString("POModuleClient.enableControls.issueButtonToolTip"));
		}

		// Mode 10 reads po without a null check. createPO assigns po before it sets this mode.
		// Other modes leave the issue button's enabled state as it was.
		switch (this.getEditMode()) {
		case 10:
			if (po.getStatusID() == POStatusConst.BID_REQUEST.getId() || po.getStatusID() == POStatusConst.ISSUED.getId()) {
				btnIssue.setEnabled(hasIssueRights);
			} else {
				btnIssue.setEnabled(false);
			}
			break;
		case 20:
			btnIssue.setEnabled(false);
			break;
		}
		// canSave only matters when value is false. It lets a fulfilled or closed short PO be
		// saved by a user who holds any "Can Always Change" right.
		btnSave.setEnabled(value || canSave(value));

		// Receive stays off unless the loop below finds at least one item that is neither a credit
		// return nor a misc credit.
		btnReceive.setEnabled(false);

		// Every branch below dereferences po. canGoToSO relies on this check too.
		if (po != null && this.cboVendor.getSelectedID() > 0) {
			if (hasAccess(ReceivingModule.ACCESS_VIEW) && po.getPoItems() != null && po.getStatus() != POStatusConst.BID_REQUEST.getId() && po.getStatus() != POStatusConst.VOID.getId() && po.getStatus() != 0) {
				Iterator <POItem> items = po.getPoItems().iterator();
				POItem item;
				while (items.hasNext()) {
					item = items.next();
					// do not allow credits or returns to be received
					if (item.getPoItemFPO().getTypeId() == POItemTypeConst.CREDIT_RETURN.getId() || item.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_CREDIT.getId())
						continue;

					// a receivable item was found
					this.btnReceive.setEnabled(hasEditRights);
					break;
				}
			}

			this.btnPick.setVisible(canPick());
			this.btnSO.setVisible(canGoToSO());
			boolean editAddress = value || hasAccess("Purchase Order-Can Always Change Addresses");
			this.pnlVendorAddress.setEnabledButtons(editAddress, hasAccess(VendorModule.ACCESS_EDIT));
			if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
				this.pnlCompanyAddress.setEnabledButtons(editAddress, hasAccess(CustomerModule.ACCESS_EDIT));
			} else {
				this.pnlCompanyAddress.setEnabledButtons(editAddress, hasAccess("Company-Edit Addresses"));
			}
		} else {
			// no vendor has been selected (new po)
			btnPick.setVisible(false);
			btnSO.setVisible(false);
			pnlVendorAddress.setEnabledButtons(false, false);
			pnlCompanyAddress.setEnabledButtons(false, false);
		}

		// set delete button based on po status
		setDeleteButton();

		// Runs after the item controls were enabled, so a drop ship PO being edited ends up with
		// item changes locked.
		if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId() && value) {
			disableForDropShip();
		}

		// Applied last so it overrides the enabling above. Without the details right, the header
		// fields that enableOnFulfilledPO turned on are locked as well.
		if (theresAnInProgressItem && value) {
			// can change various things like memos, attachments, but if there's an item that's in progress, we can't change the stuff that matters
			cboVendor.setEnabled(false);
			cboShipTo.setEnabled(false);

			if (!accessDetails) {
				shipTermsFBComboBox.setEnabled(false);

				cboBuyer.setEnabled(false);
				paymentTermsLookupComboBox.setEnabled(false);
				cboFobPoint.setEnabled(false);
				cboCarrier.setEnabled(false);
				urlLink.setEnabled(false);
			}
		}

		this.setCurrencyVisibility();
	}

	/**
	 * Each call is a blocking round trip to the server. It is made only when the PO has a customer
	 * SO number and the user may view sales orders.
	 */
	protected boolean canGoToSO() {
		// only when the po's customer SO number resolves to an existing sales order
		boolean canGoToSO = false;
		if (hasAccess(SOModule.ACCESS_VIEW)) {
			if (this.po.getPoFpo() == null || Util.isEmpty(this.po.getPoFpo().getCustomerSO())) {
				return false;
			}

			EVEvent request = this.getEveManager().createRequest("Purchase Order", "getSoFromCustomerSo");
			request.add(KeyConst.SO_NUM, this.po.getPoFpo().getCustomerSO());
			EVEvent response = this.getEveManager().sendAndWait(request);
			// Only a response of type 102 that carries a non-empty SO number counts as a match.
			if (response.getMessageType() == 102 && !Util.isEmpty(response.getString(KeyConst.SO_NUM)))
				canGoToSO = true;
		}
		return canGoToSO;
	}

	/**
	 * The argument is returned unchanged only when there is no PO. Otherwise it is replaced by the
	 * rights check. Saving is then allowed only for CLOSED_SHORT or FULFILLED POs.
	 */
	protected boolean canSave(boolean canSave) {
		if (po == null)
			return canSave;

		canSave = hasAccess("Purchase Order-Can Always Change Custom Fields") ||
			hasAccess("Purchase Order-Can Always Change Memos") ||
			hasAccess("Purchase Order-Can Always Change Notes") ||
			hasAccess("Purchase Order-Can Always Change Addresses") ||
			hasAccess("Purchase Order-Can Always Change Details");

		return canSave && (po.getStatusID() == POStatusConst.CLOSED_SHORT.getId() || po.getStatusID() == POStatusConst.FULFILLED.getId());

	}

	protected void setCurrencyVisibility() {
		// if vendor has a currency, make sure stuff is visible
		Currency currency = getVendorCurrency();
		// Currency fields show only when multi-currency is on, the PO has a currency id above
		// zero, the vendor has a currency, and that currency differs from the home currency.
		boolean vendorHasACurrency = po != null && SystemPropertyConst.MULTI_CURRENCY.getBoolean()  && currency != null && po.getCurrencyId() > 0 && !currency.equals(UtilCurrency.getHomeCurrency());
		lblCurrency.setVisible(vendorHasACurrency);
		txtCurrency.setVisible(vendorHasACurrency);
		lblCurrencyRate.setVisible(vendorHasACurrency);
		txtCurrencyRate.setVisible(vendorHasACurrency);
		lblCurrencyTotal.setVisible(vendorHasACurrency);
		txtTotalCurrency.setVisible(vendorHasACurrency);
		// The vendor minimum currency fields follow lblVendorMinimum, so its visibility must
		// already be set before this runs.
		lblCurrencyVendorMinimum.setVisible(vendorHasACurrency && lblVendorMinimum.isVisible());// minimum must be visible as well
		txtCurrencyVendorMinimum.setVisible(vendorHasACurrency && lblVendorMinimum.isVisible());
		lblCurrencyTax.setVisible(isInternational && vendorHasACurrency);
		txtCurrencyTax.setVisible(isInternational && vendorHasACurrency);

		// The code is filled in even when the fields are hidden.
		if (currency != null) {
			txtCurrency.setText(currency.getCode());// one of the possible sources for a po currency.  check to make sure not null
		}
	}

	/**
	 * The delete button changes role with the status. It deletes a bid request (only one already
	 * saved, id above zero), voids an issued PO and closes short a partial one. For any other
	 * status it is disabled.
	 */
	private void setDeleteButton() {
		boolean hasAccess = true;
		if (po != null) {
			switch (POStatusConst.getConstant(po.getStatusID())) {
			case BID_REQUEST:
				btnDelete.setText(bundle.getString("POModuleClient.deleteString"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.deletePurchaseOrderString"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
				btnDelete.setEnabled(po.getPoFpo().getId() > 0 && hasDeleteRights);
				hasAccess = this.hasDeleteRights;
				break;
			case ISSUED:
				btnDelete.setText(bundle.getString("POModuleClient.voidPoTitle"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.seDeleteButton.txtVoidPurchaseOrder"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_void.png")));
				btnDelete.setEnabled(hasVoidRights);
				hasAccess = this.hasVoidRights;
				break;
			case PARTIAL:
				btnDelete.setText(bundle.getString("POModuleClient.seDeleteButton.setDeleteButtonTxt.closeShort"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.seDeleteButton.setDeleteButtonToolTip.closeShort"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_close_short.png")));
				btnDelete.setEnabled(hasCloseShortRights);
				hasAccess = hasCloseShortRights;
				this.txtPONumber.setEnabled(false);
				this.calDateCreated.setEnabled(false);
				this.lgLookupComboBox.setEnabled(false);
				this.pnlQBClassID.setEnabled(false);
				break;
			default:
				btnDelete.setText(bundle.getString("POModuleClient.deleteString"));
				btnDelete.setToolTipText(bundle.getString("POModuleClient.deletePurchaseOrderString"));
				btnDelete.setIcon(new ImageIcon(getClass().getResource("/icon24/toolbar/others/delete.png")));
				btnDelete.setEnabled(false);
				hasAccess = hasDeleteRights;
				break;
			}
		} else {
			btnDelete.setEnabled(false);
		}
		// With no PO, hasAccess stays true, so the tooltip is left as it was.
		if (!hasAccess) {
			btnDelete.setToolTipText("Insufficient rights to access this ");
		}
	}

	private void disableForDropShip() {
		// The guard lets this be called on its own. It does nothing for a missing PO or one that
		// is not drop ship.
		if (po == null || po.getType() != POTypeConst.DROP_SHIP.getId()) {
			return;
		}
		// if editing a drop ship po, do not allow item changes
		this.btnAddMiscItem.setEnabled(false);
		this.btnDeleteItem.setEnabled(false);
		this.btnFulfillItem.setEnabled(false);
		this.quantityFormattedTextField.setEnabled(false);
		this.pnlPart.setEnabled(false);

		this.insertItemMenuItem.setEnabled(false);
		this.addItemMenuItem.setEnabled(false);
		this.fulfillItemMenuItem.setEnabled(false);
		this.mniCloseShort.setEnabled(false);
		this.btnCloseShortItem.setEnabled(false);
		this.deleteItemMenuItem.setEnabled(false);
	}

	@Override
	public String getModuleName() {
		return "Purchase Order";
	}

	public String getModuleTitle() {
		return bundle.getString("POModuleClient.getModuleTitle.purchase.html");
	}

	public String getModuleIconClassPath() {
		return "/module/purchaseorder48.png";
	}
	public int getMenuItemPreferredLocation() {
		return menuItemPreferredLocation;
	}

	/**
	 * Resets the screen to a new, unsaved PO. Steps that read po must come after it is assigned
	 * here.
	 */
	public void createPO() {
		theresAnInProgressItem = false;
		po = new PO(this.getEveManager());
		po.setQbClassID(lastQBClassID);
		LocationGroupImpl lgListItem = getLocationGroup();
		if (lgListItem != null){
			po.getPoFpo().setLocationGroupId(lgListItem.getId());
			// The location group's default class replaces lastQBClassID.
			po.setQbClassID(lgListItem.getDefaultQBClassID());
		}
		// open on general tab
		this.mainTabbedPane.setSelectedIndex(0);
		this.setEditMode(10);
		quantityFormattedTextField.setQuantity(Quantity.quantityOne);
		pnlPart.setSelectedID(-1);

		this.memoPanel.clearMemos();
		// loading is held true only while the vendor, part vendor and ship-to selections are
		// cleared to -1, meaning none.
		loading = true;
		cboVendor.setSelectedID(-1);
		pnlPart.setVendorID(-1);
		cboShipTo.setSelectedID(-1);
		loading = false;

		// setData runs after the selections are cleared, so the new PO is shown with no vendor.
		setData();
		// clear any minimum order info
		resetMinimumOrderInfo(null);
		customFieldPanel.clearData();

		enableControls(true);
		// Must follow enableControls(true), which would otherwise leave part entry enabled. Items
		// cannot be added until a vendor is chosen.
		enablePartAdd(false);

		cboVendor.requestFocus();

		// select company page address based on location group
		selectCompanyAddressFromLG();

		// set buyer
		int userId = getEveManager().getUserCredentials().getUserID();
		// The current user becomes the buyer, looked up by id in the cached user list.
		SysUserFPO user = (SysUserFPO) getEveManager().getCacheFBData().getData(CacheListTypeConst.USER, userId);
		po.getPoFpo().setBuyer(user.getDisplayName(), userId);
		cboBuyer.setSelectedID(userId);

		// update company address on page
		pnlCompanyAddress.setAddress(po.getCustomerAddress(), po.getBuyer());

		// Cleared last, so the new PO starts with this flag reset.
		askedForThisPO = false;
	}

	/**
	 * Records whether the PO has a vendor and turns item entry on or off to match.
	 */
	private void enablePartAdd(boolean hasVendor) {
		poHasVendor = hasVendor;
		quantityFormattedTextField.setEditable(poHasVendor);
		pnlPart.setEnabled(poHasVendor);
		btnAddMiscItem.setEnabled(poHasVendor);
		btnEditItem.setEnabled(poHasVendor);
		btnDeleteItem.setEnabled(poHasVendor);
		btnFulfillItem.setEnabled(poHasVendor);
	}

	private void requestVendor(int vendorID) {
		// Ids below 1 mean no vendor (createPO uses -1), so no request is sent for them.
		if (vendorID < 1)
			return;

		EVEvent request = getEveManager().createRequest("Vendor", "getVendorDetails");
		request.add("vendor ID", vendorID);
		// Blocking request. The response is passed to addVendorToPO as it comes back.
		EVEvent response = getEveManager().sendAndWait(request);

		addVendorToPO(response);
	}
}
