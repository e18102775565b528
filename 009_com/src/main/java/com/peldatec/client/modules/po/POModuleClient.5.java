package com.peldatec.client.modules.po;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.client.modules.vendor.data.VendorLink;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.address.data.AddressRowDataFPO;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.purchasing.PurchaseOrderFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class POModuleClient extends ClientModuleImpl {

    private static final Logger LOGGER = FBLogger.getLogger(POModuleClient.class);

    private FBTableModel<POItemRowData> mdlPoItems;
    private PO po;
    private boolean loading = false;
    private boolean askedForThisPO = false;
    private boolean isInternational;

    private UtilResourceBundle bundle;

    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane mainTabbedPane;

    private PPStringVendorID cboVendor;
    private FBTextField txtPONumber;
    private JLabel txtStatus;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField txtCustomerSO;
    private FBTextField txtVendorSO;
    private FBComboBox<AddressRowDataFPO> cboShipTo;
    private FBComboBox<UserFPORowData> cboBuyer;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private AddressPanel pnlVendorAddress;
    private AddressPanel pnlCompanyAddress;
    private PPStringPartNum pnlPart;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private JCheckBox chkAmountIncludesTax;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private PPStringQBClassID pnlQBClassID;
    private FBTextFieldRate txtCurrencyRate;
    private FBLinkLabel lnkVendorName;
    private FBEditableUrlLink urlLink;
    private FBTextField txtPhone;
    private JLabel dateIssuedLabel;
    private FBTextField txtEmail;
    private FBDateComboBox calDateCreated;
    private JLabel dateCompletedLabel;
    private FBDateComboBox confirmedCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private JLabel txtType;

    private JLabel revisionLabel;
    private JLabel usernameLabel;
    private FBTextArea noteTextArea;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;

    private void btnReceiveActionPerformed() {
        // Does nothing unless the user may use Receiving.
        if (getEveManager().isAuthorized("Receiving")) {
            ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) getModule("Receiving");
            receivingModuleClient.showModule("Receiving");
            if (po != null) {
                // Bid requests cannot be received, so the user gets a message instead of a
                // receipt; the Receiving module is still opened.
                if (po.getStatusID() == POStatusConst.BID_REQUEST.getId()) {
                    String cannotProcess = bundle.getString("POModuleClient.btnReceive.poNumber.message1");
                    UtilGui.showMessageDialog(cannotProcess, bundle.getString("POModuleClient.btnReceive.receivingInfo.title"), 1);
                } else
                    receivingModuleClient.loadReceiptForPO(po.getID());
            }
        }
    }

    protected void setData() {
        // Held true while the controls are filled from po, and set back to false once the last
        // control is filled.
        loading = true;
        PurchaseOrderFPO poFpo = po.getPoFpo();
        pnlTitle.setDetails(poFpo.getNum());
        txtPONumber.setText(poFpo.getNum());
        txtType.setText(po.getTypeString());
        txtStatus.setText(po.getStatusString());
        txtVendorSO.setText(poFpo.getVendorSO());
        txtCustomerSO.setText(poFpo.getCustomerSO());
        noteTextArea.setText(poFpo.getNote());
        calDateCreated.setDate(poFpo.getDateCreated());
        setCurrencyData(po.getCurrencyRate());
        txtEmail.setText(poFpo.getEmail());
        txtPhone.setText(poFpo.getPhone());
        cboCarrier.setSelectedID(poFpo.getCarrierId());
        cboFobPoint.setSelectedID(poFpo.getFobPointId());
        paymentTermsLookupComboBox.setSelectedID(poFpo.getPaymentTermsId());
        confirmedCalendarPicker.setDate(poFpo.getDateConfirmed());
        pnlQBClassID.setSelectedID(poFpo.getQbClassId());
        // A missing or non-positive class ID falls back to 1, so the panel always holds a positive
        // selection.
        if (pnlQBClassID.getSelectedID() <= 0)
            pnlQBClassID.setSelectedID(1);
        if (po.getVendorName() != null)
            lnkVendorName.setLink(new VendorLink(po.getVendorName(), po.getVendorID(), this));
        else
            lnkVendorName.setLink(null);
        fulfillDateCalendarPicker.setDate(po.getPoFpo().getDateFirstShip());
        dateIssuedLabel.setText(Util.format(poFpo.getDateIssued()));
        dateCompletedLabel.setText(Util.format(poFpo.getDateCompleted()));
        revisionLabel.setText(po.getRevisionString());
        usernameLabel.setText(poFpo.getUsername());
        populateItemsTable(1);
        shipTermsFBComboBox.setSelectedID(poFpo.getShipTermsId());
        cboBuyer.setSelectedID(poFpo.getBuyerId());
        lgLookupComboBox.setSelectedID(poFpo.getLocationGroupId());
        // The tax-inclusive flag is only shown from the order under AU accounting; elsewhere the
        // checkbox is left as it was.
        if (AccountingModule.isAu()) {
            chkAmountIncludesTax.setSelected(poFpo.isTotalIncludesTax());
        }
        cboTaxCode.setSelectedID(poFpo.getTaxRateId());
        cboVendor.setSelectedID(po.getVendorID());
        pnlVendorAddress.setAddress(po.getVendorAddress(), po.getVendorContact());
        pnlVendorAddress.setID(po.getVendorID());
        pnlPart.setVendorID(po.getVendorID());
        // Drop-ship orders ship to a customer, so the second address panel is switched to customer
        // addresses. The customer is found on the server from the first PO item; with no items, or
        // an exception reply, the panel gets ID 0.
        if (po.getType() == POTypeConst.DROP_SHIP.getId()) {
            pnlCompanyAddress.init("Customer", "getCustomerAddresses", "customer ID", getEveManager(), baseFrame, getController());
            EVEvent request = getEveManager().createRequest("Purchase Order", "getCustomerFromDropShip");
            if (po.getPoItemCount() <= 0)
                pnlCompanyAddress.setID(0);
            else {
                request.add(KeyConst.PO_ITEM_ID, ((POItem) po.getPoItems().get(0)).getPoItemFPO().getId());
                EVEvent response = getEveManager().sendAndWait(request);
                if (response.isMessageException()) {
                    pnlCompanyAddress.setID(0);
                } else {
                    pnlCompanyAddress.setID(response.getInt(KeyConst.CUSTOMER_ID));
                }
            }
        } else {
            // Every other order type shows the company's own addresses, with no lookup ID.
            pnlCompanyAddress.init("Company", "getCompanyAddresses2", null, getEveManager(), baseFrame, getController());
        }
        // The ship-to choice is reset before the stored address is written into the panel.
        cboShipTo.setSelectedID(-1);
        pnlCompanyAddress.setAddress(po.getCustomerAddress(), po.getPoFpo().getShipToName());
        urlLink.init(poFpo.getUrl(), getController());
        loading = false;
    }

    protected void setCurrencyData(double currencyRate) {
        String currencyCode = bundle.getString("POModuleClient.currencyColumnDefault");
        // Uses the bundle's default code unless the vendor has a currency and the order has a
        // positive currency ID.
        if (getVendorCurrency() != null && po.getCurrencyId() > 0) {
            currencyCode = getVendorCurrency().getCode();
        }
        po.setCurrencyRate(currencyRate);
        txtCurrencyRate.setDouble(currencyRate);
        resetCurrencyInterfaceOptions(currencyCode);
        setLblCurrencyRateToolTip();
        findAndSetPOLocale();
    }

    protected VendorSearch getVendorFromCache() {
        return (VendorSearch) getEveManager().getCacheFBData().getData(CacheListTypeConst.VENDOR, po.getVendorID());
    }

    protected boolean getData() {
        // Commits any cell still being edited in the items table before values are copied, so a
        // half-typed entry is not lost.
        mdlPoItems.stopEditing();
        PurchaseOrderFPO poFpo = po.getPoFpo();
        poFpo.setNum(txtPONumber.getText());
        poFpo.setVendorSO(txtVendorSO.getText());
        poFpo.setCustomerSO(txtCustomerSO.getText());
        poFpo.setDateCreated(calDateCreated.getDate());

        poFpo.setLocationGroupId(lgLookupComboBox.getSelectedID());
        po.setCustomerAddress(pnlCompanyAddress.getAddress(), pnlCompanyAddress.getContact());
        po.setVendorAddress(pnlVendorAddress.getAddress(), pnlVendorAddress.getContact());
        po.setQbClassID(pnlQBClassID.getSelectedID());

        if (isInternational) {
            // A negative tax selection is forced to 0 so that the ID stored and the selected row
            // read next both come from a real entry.
            if (cboTaxCode.getSelectedID() < 0)
                cboTaxCode.setSelectedID(0);
            poFpo.setTaxRateId(cboTaxCode.getSelectedID());
            TaxRateSearch data = ((TaxRateSearchRowData) cboTaxCode.getSelectedData()).getData();
            poFpo.setTaxRateName(data.getName());
            poFpo.setTotalTax(po.getTotalTax());
            if (AccountingModule.isAu()) {
                poFpo.setTotalIncludesTax(chkAmountIncludesTax.isSelected());
            }
        }

        poFpo.setCarrierId(cboCarrier.getSelectedID());
        poFpo.setFobPointId(cboFobPoint.getSelectedID());
        poFpo.setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        poFpo.setDateConfirmed(confirmedCalendarPicker.getDate());
        poFpo.setUsername(getEveManager().getUserCredentials().getUsername());
        poFpo.setDateFirstShip(fulfillDateCalendarPicker.getDate());
        poFpo.setShipTermsId(shipTermsFBComboBox.getSelectedID());
        // The buyer is only written when one is chosen (ID > 0); otherwise the order keeps the
        // buyer it already had.
        if (cboBuyer.getSelectedID() > 0) {
            poFpo.setBuyer(((UserFPORowData) cboBuyer.getSelectedData()).getUser().getUserName(), cboBuyer.getSelectedID());
        }
        poFpo.setNote(noteTextArea.getText());
        poFpo.setUrl(urlLink.getUrl());
        poFpo.setEmail(txtEmail.getText());
        poFpo.setPhone(txtPhone.getText());
        // Runs after all the other fields are copied into poFpo, so a false result still leaves
        // those edits on the order; only the currency rate is withheld.
        if (txtCurrencyRate.getDouble() <= 0) {
            UtilGui.showExceptionDialog(new ExceptionMainFree(CodeObjectConst.CURRENCY_RATE, CodeErrorConst.MUST_BE_POSITIVE_NOT_ZERO, new Object[]{}));
            return false;
        } else {
            // The rate is stored on the order only with multi-currency on and a vendor currency
            // known; otherwise it is checked but not saved.
            if (CurrencyModule.isMultiCurrency() && getVendorCurrency() != null) {
                poFpo.setCurrencyRate(txtCurrencyRate.getDouble());
            }
        }
        return true;
    }

    private void preLoad() {
        // Resets the add-item entry to quantity one with no part selected before each load.
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlPart.setSelectedID(-1);
        pnlTitle.clearReloadMessage();
    }

    /**
     * Loads by PO number; the overload below loads by ID, and both send the reply to handleEvent.
     */
    private void loadData(final String poNum) {
        preLoad();
        EVEvent event = getEveManager().createRequest("Purchase Order", "getPODetails", getModuleName(), "Edit");
        event.add("num", poNum);
        handleEvent(getEveManager().sendAndWait(event));
    }

    @SuppressWarnings({"WeakerAccess"})
    @Override
    public void loadData(final int poID) {
        preLoad();
        EVEvent event = getEveManager().createRequest("Purchase Order", "getPODetails", getModuleName(), "Edit");
        event.add("po ID", poID);
        handleEvent(getEveManager().sendAndWait(event));
    }

    @SuppressWarnings({"ConstantConditions"})
    private void loadData(EVEvent event) {
        try {
            // Message type 201 carries a server exception, which is passed to handleException
            // instead of being loaded.
            if (event.getMessageType() == 201) {
                handleException(event);
            } else {
                String handler = event.getDestination().getHandler();
                // Only replies sent to the "Edit" handler fill the form; others are ignored.
                if (!handler.equals("Edit"))
                    return;
                // The existing PO object is reused between loads, with its original number cleared
                // so nothing carries over from the last order.
                if (po == null) {
                    po = new PO(getEveManager(), false);
                } else {
                    po.setOrgPONumber(null);
                }
                po.setEveManager(getEveManager());
                // Load the po details from the event
                po.load(event);

                lgLookupComboBox.setSelectedID(po.getPoFpo().getLocationGroupId());
                // If the combo cannot select the order's location group, that group is not among
                // the combo's entries. The full location-group cache is then used to name it in an
                // access-denied message, and the form is cleared and disabled.
                if (lgLookupComboBox.getSelectedID() != po.getPoFpo().getLocationGroupId()) {
                    LocationGroupImpl locationGroup = (LocationGroupImpl) getEveManager().getCacheFBData().
                            getData(CacheListTypeConst.LOCATION_GROUP_ALL, po.getPoFpo().getLocationGroupId());
                    // Returning here, or after the access-denied message, leaves askedForThisPO
                    // unchanged.
                    if (locationGroup == null)
                        return;
                    clearData();
                    setLoadException(new ExceptionMainFree(CodeObjectConst.PURCHASE_ORDER,
                            CodeErrorConst.CLIENT_OUT_OF_DATE,
                            CodeObjectConst.PURCHASE_ORDER,
                            CodeErrorConst.ACCESS_DENIED,
                            new Object[]{locationGroup.getLocationGroupName(), "location group"}));
                    LOGGER.log(Level.INFO, getLoadException().getMessage());
                    setEditMode(20);
                    enableControls(false);
                    showLoadException();
                    return;
                }
                memoPanel.load(event, po.getID(), "Purchase Order: " + po.getNumber());

                // if the dropbox tab is selected load the dropbox panel
                if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                    pnlDropbox.loadData(po.getPoFpo().getNum());
                }

                @SuppressWarnings({"unchecked", "RedundantCast"})
                List<CustomField> customFields = (List<CustomField>) event.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
                customFieldPanel.setCustomFields(customFields);
                refreshControls();
                setupCostRulesStuff();
                VendorSearch vendor = getVendorFromCache();
                // The minimum-order info is only reset when the vendor is in the cache.
                if (vendor != null)
                    resetMinimumOrderInfo(vendor.getMinOrderAmount());
            }
        } catch (Exception e) {
            // Any failure while loading is logged and swallowed, and the PO still counts as asked
            // for below.
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
        askedForThisPO = true;
    }

}
