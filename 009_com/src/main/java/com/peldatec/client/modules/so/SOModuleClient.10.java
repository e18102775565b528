package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.carrier.data.CarrierServiceRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.customer.data.CustomerLink;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.so.dialogs.SOShipRatesDialog;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsFilter;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.TaxRateSearch;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.fbdata.setup.ShipTermFPO;
import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBLinkLabel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import com.jidesoft.swing.DefaultOverlayable;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class edits one sales order. setData copies the order into the form, and getData and
 * getDefaultData copy the form back into the order.
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);

    protected SO so;
    private boolean isAu = AccountingModule.isAu();
    private boolean isInternational = AccountingModule.isInternational();
    private boolean loading;

////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void btnDeleteActionPerformed() {//GEN-FIRST:event_btnDeleteActionPerformed
        deleteData(null, false);
        executeSearch();
    }// GEN-LAST:event_btnDeleteActionPerformed

    private void btnSaveActionPerformed() {//GEN-FIRST:event_btnSaveActionPerformed
        // If the rate field still has focus, its focus-lost handling has not run yet. It is
        // invoked here so the typed rate is applied before saving.
        if (txtCurrencyRate.hasFocus()) {
            txtCurrencyRateFocusLost();
        }
        // have the JTable focus lost so it will save
        mdlSoItems.stopEditing();
        saveSO(false, false);
    }// GEN-LAST:event_btnSaveActionPerformed

    private void btnNewActionPerformed() {
        // If the user does not confirm the pending save, the current order stays open.
        if (!checkSave()) {
            return;
        }
        // Rates from the previous order must not carry over to the new one.
        ratesDialog = null;
        createSO();
    }// GEN-LAST:event_btnNewActionPerformed

    protected void setData() {
        // The loading flag is set while fields are filled, so handlers can tell programmatic
        // changes from user edits. It is cleared at the end of the method.
        loading = true;
        setupDefaultData();

        if (isAu) {
            chkAmountIncludesTax.setSelected(so.getSoFpo().isTotalIncludesTax());
        }
        pnlCustomer.setSelectedCustomerID(so.getSoFpo().getCustomerId());
        pnlClassID.setSelectedID(so.getSoFpo().getQbClassId());
        // A class ID of zero or less falls back to class 1.
        if (pnlClassID.getSelectedID() <= 0) {
            pnlClassID.setSelectedID(1);
        }
        cboCarrier.setSelectedID(so.getSoFpo().getCarrierId());

        // The carrier change handling runs here, before the carrier service is selected further
        // down.
        cboCarrierStateChanged();

        pnlQAProduct.setCustomerId(so.getSoFpo().getCustomerId());
        cboFobPoint.setSelectedID(so.getSoFpo().getFobPointId());
        paymentTermsLookupComboBox.setSelectedID(so.getSoFpo().getPaymentTermsId());

        // The customer link is only set for a real customer ID above 0. Otherwise it is cleared.
        if (so.getSoFpo().getCustomerId() > 0) {
            customerNameHyperLinkLabel.setLink(new CustomerLink(so.getCustomerName(), so.getSoFpo().getCustomerId(), this));
        } else {
            customerNameHyperLinkLabel.setLink(null);
        }

        dateIssuedLabel.setText(Util.format(so.getSoFpo().getDateIssued()));
        dateCompletedLabel.setText(Util.format(so.getSoFpo().getDateCompleted()));
        revisionLabel.setText(so.getRevisionString());
        usernameLabel.setText(so.getSoFpo().getUsername());
        txtEstimatedTax.setText(so.getSoFpo().getEstimatedTax().toFullString());
        chkToBeEmailed.setSelected(so.getSoFpo().isToBeEmailed());
        chkToBePrinted.setSelected(so.getSoFpo().isToBePrinted());
        txtPhone.setText(so.getSoFpo().getPhone());
        txtEmail.setText(so.getSoFpo().getEmail());

        // Bias the search of the users combobox based on the salesman name
        userNamesLookupComboBox.setSelectedByText(so.getSoFpo().getSalesman());
        txtDateExpired.setDate(so.getSoFpo().getDateExpired());

        populateItemsTable(1);

        shipTermsFBComboBox.setSelectedID(so.getSoFpo().getShipTermsId());
        lgLookupComboBox.setSelectedID(so.getSoFpo().getLocationGroupId());

        // A new domestic SO without a tax rate gets the default tax code preselected
        if (!isInternational && so.getSoFpo().getId() == -1 && so.getSoFpo().getTaxRateId() == 0) {
            int defaultTaxRateId = 1;
            List<TaxRateSearch> taxRates = getEveManager().getCacheFBData().getList(CacheListTypeConst.TAX);
            for (TaxRateSearch taxRate : taxRates) {
                if (taxRate.isDefaultFlag()) {
                    defaultTaxRateId = taxRate.getId();
                    break;
                }
            }

            cboTaxCode.setSelectedID(defaultTaxRateId);
        } else {
            cboTaxCode.setSelectedID(so.getSoFpo().getTaxRateId());
        }
        cboCarrierServices.setSelectedID(so.getSoFpo().getCarrierServiceId());

        // The tax rate label is set after the tax code, so it reflects the selection just made.
        setTaxRateLabel(getTaxRate());

        pnlBillToAddress.setAddress(so.getBillTo());
        pnlBillToAddress.setID(so.getSoFpo().getCustomerId());
        pnlShipToAddress.setAddress(so.getShipTo());
        pnlShipToAddress.setID(so.getSoFpo().getCustomerId());

        userNamesLookupComboBox.setVisible(true);

        urlLink.init(so.getSoFpo().getUrl(), this.getController());

        loading = false;
    }

    protected void setupDefaultData() {
        pnlTitle.setDetails(so.getSoFpo().getNum());
        soNumberTextField.setText(so.getSoFpo().getNum());
        customerPOTextField.setText(so.getSoFpo().getCustomerPO());
        vendorPOTextField.setText(so.getSoFpo().getVendorPO());
        dateCalendarPicker.setDate(so.getSoFpo().getDateCreated());
        fulfillDateCalendarPicker.setDate(so.getSoFpo().getDateFirstShip());
        statusLabel.setText(so.getStatusString());
        customerContactTextField.setText(so.getSoFpo().getCustomerContact());
        noteTextArea.setText(so.getSoFpo().getNote());
        cboPriority.setSelectedID(so.getSoFpo().getPriorityId());
        setCurrencyData(so.getSoFpo().getCurrencyRate());
    }

    private void setupShipTermFBComboBox() {
        // The full list of ship terms is fetched synchronously, and the combo filters from that
        // list.
        EVEvent req = getEveManager().createRequest("Shipping Terms", "getAllShipTermsList");
        EVEvent res = getEveManager().sendAndWait(req);
        List<ShipTermFPO> shipTerms = res.getList("ShipTermsList", ShipTermFPO.class);
        shipTermsFBComboBox.setFilter(new ShipTermsFilter(shipTerms), ShipTermsRowData.getSettings());
    }

    protected void getData() {
        // Any cell being edited is committed first, so its value is not lost.
        mdlSoItems.stopEditing();
        getDefaultData();


        int selectedID = cboTaxCode.getSelectedID();

        // A tax rate is only stored while sales tax is tracked and something is selected.
        // Otherwise it is stored as 0.
        if (trackingSalesTax && selectedID >= 0) {
            so.setTaxRateId(selectedID);
        } else {
            so.setTaxRateId(0);
        }

        int serviceID = cboCarrierServices.getSelectedID();
        // A negative carrier service selection is stored as 0.
        if (serviceID >= 0) {
            so.getSoFpo().setCarrierServiceId(serviceID);
        } else {
            so.getSoFpo().setCarrierServiceId(0);
        }

        if (isAu) {
            so.getSoFpo().setTotalIncludesTax(chkAmountIncludesTax.isSelected());
        }

        so.getSoFpo().setNote(noteTextArea.getText());

        so.getSoFpo().setUrl(urlLink.getUrl());

        // The currency rate is only read back for multi-currency with a customer currency ID above
        // 0. Otherwise the stored rate stays as it was.
        if (CurrencyModule.isMultiCurrency() && so.getCustomerFPO().getCurrencyId() > 0) {
            so.getSoFpo().setCurrencyRate(txtCurrencyRate.getDouble());
        }
    }

    protected void getDefaultData() {
        so.getSoFpo().setNum(soNumberTextField.getText());
        so.getSoFpo().setCustomerPO(customerPOTextField.getText());
        so.getSoFpo().setVendorPO(vendorPOTextField.getText());

        String currentSalesperson = so.getSoFpo().getSalesman();
        // The salesman is only overwritten when the order has none or a user is selected. setData
        // selects by name, so a name with no matching user is kept rather than cleared.
        if (currentSalesperson.isEmpty() || userNamesLookupComboBox.getSelectedID() > 0) {
            so.setSalesmanID(userNamesLookupComboBox.getSelectedID());
        }
        so.setBillTo(pnlBillToAddress.getAddress());
        so.setShipTo(pnlShipToAddress.getAddress());
        so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
        so.getSoFpo().setDateExpired(txtDateExpired.getDate());
        so.getSoFpo().setDateFirstShip(fulfillDateCalendarPicker.getDate());
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
        so.setQbClassId(pnlClassID.getSelectedID());
        so.getSoFpo().setCustomerContact(customerContactTextField.getText());
        so.getSoFpo().setPriorityId(cboPriority.getSelectedID());
        so.getSoFpo().setCarrierId(cboCarrier.getSelectedID());
        so.getSoFpo().setFobPointId(cboFobPoint.getSelectedID());
        so.getSoFpo().setPaymentTermsId(paymentTermsLookupComboBox.getSelectedID());
        // The username is always set to the user who is logged in now, not the one who created the
        // order.
        so.getSoFpo().setUsername(getEveManager().getUserCredentials().getUsername());
        so.getSoFpo().setShipTermsId(shipTermsFBComboBox.getSelectedID());
        so.getSoFpo().setToBePrinted(chkToBePrinted.isSelected());
        so.getSoFpo().setToBeEmailed(chkToBeEmailed.isSelected());
        so.getSoFpo().setPhone(txtPhone.getText());
        so.getSoFpo().setEmail(txtEmail.getText());
    }

    private void preLoad() {
        pnlTitle.getLblReloadMessage().setVisible(false);
        displayOnLineDisplayClear();
    }

    /**
     * Loads a particular SO to be edited
     *
     * @param loadedSO the value of loadedSO
     */
    protected void loadData(SO loadedSO) {
        // A missing order, missing data or an ID below 1 counts as not found: the form is cleared,
        // the error is shown, and the current order is left unchanged.
        if (loadedSO == null || loadedSO.getSoFpo() == null || loadedSO.getSoFpo().getId() < 1) {
            clearData();
            setLoadException(new ExceptionMainFree(CodeObjectConst.SALES_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.SALES_ORDER, CodeErrorConst.NOT_FOUND,
                    new Object[0]));
            showLoadException();
            return;
        }
        // The location group combo is set first and read back. If it did not take the ID, the user
        // cannot use that group. The order is then refused, and the current order is only replaced
        // when the group was accepted.
        lgLookupComboBox.setSelectedID(loadedSO.getSoFpo().getLocationGroupId());
        if (lgLookupComboBox.getSelectedID() == loadedSO.getSoFpo().getLocationGroupId()) {
            this.so = loadedSO;
        } else {
            LocationGroupImpl locationGroup = (LocationGroupImpl)getEveManager()
                    .getCacheFBData().getData(CacheListTypeConst.LOCATION_GROUP_ALL, loadedSO.getSoFpo().getLocationGroupId());
            // A group that is not in the cache ends the load silently, with the form left as it
            // was.
            if (locationGroup == null) {
                return;
            }
            clearData();
            setLoadException(new ExceptionMainFree(CodeObjectConst.SALES_ORDER, CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.SALES_ORDER, CodeErrorConst.ACCESS_DENIED,
                    new Object[]{locationGroup.getLocationGroupName(), "location group"}));
            LOGGER.log(Level.INFO, getLoadException().getMessage());
            // Edit mode 20 is the read-only mode, as used for closed orders below. The controls
            // are disabled so the cleared form cannot be edited.
            setEditMode(20);
            enableControls(false);
            showLoadException();
            return;
        }

        boolean editControls = false;
        // If fetching memos and custom fields fails, the error is only logged. The rest of the
        // order still loads, so those panels may keep older content.
        try {
            EVEvent request = getEveManager().createRequest("Sales Order", "getSODetailItems");
            request.add("soID", loadedSO.getSoFpo().getId());
            EVEvent response = getEveManager().sendAndWait(request);
            memoPanel.load(response, loadedSO.getSoFpo().getId(), "Sales Order: " + so.getSoFpo().getNum());
            List<CustomField> customFields = response.getList(KeyConst.CUSTOM_FIELDS, CustomField.class);
            customFieldPanel.setCustomFields(customFields);
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }

        // The Dropbox panel only loads when its tab is the selected one.
        if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
            pnlDropbox.loadData(so.getSoFpo().getNum());
        }

        // Open statuses get edit mode 10 with controls enabled. Closed short, fulfilled and void
        // get mode 20 and stay read-only. Any other status keeps the current edit mode with
        // controls disabled.
        switch (SOStatusConst.getConstant(so.getSoFpo().getStatusId())) {
            case EXPIRED:
            case ESTIMATE:
            case ISSUED:
            case IN_PROGRESS:
                setEditMode(10);
                editControls = true;
                break;
            case CLOSED_SHORT:
            case FULFILLED:
            case VOID:
                setEditMode(20);
                editControls = false;
                break;
            default:
                break;
        }

        // The order matters. setData fills the form, populateTotalPaid sets txtPaid, which the
        // stamp check reads, and clearOverlay removes the previous order's stamp before a new one
        // may be added.
        setData();
        populateTotalPaid();
        clearOverlay();

        // The paid stamp needs the property on, a total of at least zero, an amount paid of at
        // least the total, and at least one item. For example, a total of 100.00 with 40.00 and
        // 60.00 paid shows the stamp. A zero total with items and no payments also shows it,
        // because 0 >= 0.
        if (SystemPropertyConst.SO_SHOW_PAID_STAMP.getBoolean()
            && so.getSoFpo().getTotalPrice().greaterThanOrEqualTo(Money.moneyZero)
            && new Money(txtPaid.getText()).greaterThanOrEqualTo(so.getSoFpo().getTotalPrice())
            && !Util.isEmpty(so.getSoItems())) {
            ImageIcon imageIcon = new ImageIcon(getClass().getResource("/other/paid.png"));
            overlayItems.addOverlayComponent(new JLabel(imageIcon));
        }

        // Any item past ENTERED or AWAITING_BUILD marks the order as having work in progress. With
        // no items this stays false.
        hasInProgressItem = false;
        for (SOItem soItem : so.getSoItems()) {
            if (soItem.getStatus() != SOItemStatusConst.ENTERED && soItem.getStatus() != SOItemStatusConst.AWAITING_BUILD) {
                hasInProgressItem = true;
                break;
            }
        }

        // The quick-add row is reset to a quantity of one with no product selected.
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlQAProduct.setSelectedID(-1);

        enableControls(editControls);
        // The filled-in form is marked unmodified, so loading by itself does not count as an
        // unsaved edit.
        getController().setModified(false);
        this.askedForThisSO = true;
        // Shipping rates are dropped so the next rates dialog is built for this order.
        ratesDialog = null;
    }

    private void populateTotalPaid() {
        POSTransaction posTransaction = getPOSTransaction();
        // With no previous payments, the amount paid shows zero and no payment lookup is made.
        if (posTransaction.getPreviousPayments().isEmpty()) {
            txtPaid.setText(Money.moneyZero.toString());
        } else {
            // Load Payment Methods
            EVEvent req = getEveManager().createRequest("Payment Viewer", "getPaymentMethods");
            req.add(KeyConst.ACTIVE_FLAG, false);
            EVEvent res = getEveManager().sendAndWait(req);
            List<PaymentMethod> paymentMethodList = res.getList(KeyConst.PAYMENT_METHOD, PaymentMethod.class);
            StringBuilder paidTooltip = new StringBuilder("<html><table><tr><th>Date</th><th>Method</th><th>Amount</th></tr>");

            // Populate txtPaidTooltip
            Money totalPaid = Money.moneyZero;
            // The amount paid is the sum of all previous payments, with one tooltip row each. For
            // example, 40.00 and 60.00 show as 100.00.
            for (POSTransactionFPO posTransactionFpo : posTransaction.getPreviousPayments().values()) {
                totalPaid = totalPaid.add(posTransactionFpo.getAmount());
                paidTooltip.append("<tr><td>").append(Util.format(posTransactionFpo.getDateTime())).append("</td>");

                PaymentMethod paymentMethod =
                        getPaymentMethod(paymentMethodList, posTransactionFpo.getPaymentMethodId());

                if (paymentMethod != null) {
                    paidTooltip.append("<td>").append(paymentMethod.getName()).append("</td>");
                } else {// This payment method was removed/deactivated
                    paidTooltip.append("<td> </td>");
                }
                paidTooltip.append("<td>").append(posTransactionFpo.getAmount()).append("</td></tr>");
            }
            paidTooltip.append("</table></html>");
            txtPaid.setText(totalPaid.toString());
            txtPaid.setToolTipText(paidTooltip.toString());
        }
    }

    private void clearOverlay() {
        // Every overlay is removed, so a paid stamp from an earlier order does not stay on the
        // items table.
        if (overlayItems.getOverlayComponents().length > 0) {

            for (JComponent component : overlayItems.getOverlayComponents()) {
                overlayItems.removeOverlayComponent(component);
            }
        }
    }

    // Private Members
    private boolean trackingSalesTax;
    private boolean askedForThisSO;
    private boolean hasInProgressItem;
    protected FBTableModel<SOItemRowData> mdlSoItems;
    private SOShipRatesDialog ratesDialog;

    private RefreshTitlePanel pnlTitle;

    private FBTabbedPane mainTabbedPane;
    private PPStringCustomerID pnlCustomer;
    private com.dortevia.gui.textfield.FBTextField soNumberTextField;
    private javax.swing.JCheckBox chkToBePrinted;

    private javax.swing.JLabel statusLabel;
    private com.dortevia.gui.combobox.FBDateComboBox fulfillDateCalendarPicker;
    private com.dortevia.gui.textfield.FBTextField customerPOTextField;
    private com.dortevia.gui.textfield.FBTextField vendorPOTextField;
    private FBComboBox<UserFPORowData> userNamesLookupComboBox;
    private FBComboBox<CarrierServiceRowData> cboCarrierServices;
    private FBComboBox<CarrierRowData> cboCarrier;
    private AddressPanel pnlBillToAddress;
    private AddressPanel pnlShipToAddress;
    private PPStringProductNum pnlQAProduct;
    private com.dortevia.gui.textfield.FBTextFieldQuantity quantityFormattedTextField;
    private DefaultOverlayable overlayItems;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private PPStringQBClassID pnlClassID;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private FBTextFieldRate txtCurrencyRate;
    private JCheckBox chkAmountIncludesTax;
    private JLabel txtPaid;
    private FBLinkLabel customerNameHyperLinkLabel;
    private com.dortevia.gui.combobox.FBDateComboBox txtDateExpired;
    private FBTextField customerContactTextField;
    private javax.swing.JLabel dateIssuedLabel;

    private com.dortevia.gui.textfield.FBTextField txtPhone;
    private javax.swing.JLabel dateCompletedLabel;
    private com.dortevia.gui.textfield.FBTextField txtEmail;
    private com.dortevia.gui.combobox.FBDateComboBox dateCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBEditableUrlLink urlLink;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private javax.swing.JLabel revisionLabel;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private javax.swing.JLabel usernameLabel;
    private FBConstComboBox<PriorityConst> cboPriority;
    private javax.swing.JLabel txtEstimatedTax;
    private javax.swing.JCheckBox chkToBeEmailed;
    private com.dortevia.gui.textfield.FBTextArea noteTextArea;
    private MemoPanel memoPanel;

    private PnlCustomFields customFieldPanel;
    private DropboxPanel pnlDropbox;
}
