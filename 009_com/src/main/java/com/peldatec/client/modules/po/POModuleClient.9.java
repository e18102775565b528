package com.peldatec.client.modules.po;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.po.dialogs.OptionsDialog;
import com.peldatec.client.modules.po.dialogs.POItemDialog;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.vendor.data.VendorSearchRowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.AddressPanel;
import com.peldatec.common.swing.swingutil.FBEditableUrlLink;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.eve.modules.CurrencyModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.VendorModule;
import com.peldatec.fb.util.UtilCurrency;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.fbdata.setup.Currency;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldRate;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.exception.CodeErrorConst;
import com.dortevia.util.exception.CodeObjectConst;
import com.dortevia.util.exception.ExceptionMainFree;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class POModuleClient extends ClientModuleImpl {

    private boolean hasEditRights;

    private FBTableModel<POItemRowData> mdlPoItems;
    private PO po;

    private POItemDialog poItemDialog = null;

    private boolean isInternational;
    private boolean currencyRateChanged = true;

    private UtilResourceBundle bundle;

    private FBTabbedPane mainTabbedPane;
    private PPStringVendorID cboVendor;
    private FBTextField txtPONumber;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBTextField txtCustomerSO;
    private FBTextField txtVendorSO;

    private FBComboBox<CarrierRowData> cboCarrier;

    private FBComboBox<FOBPointRowData> cboFobPoint;
    private AddressPanel pnlVendorAddress;
    private AddressPanel pnlCompanyAddress;

    private JLabel lblCurrencyTax;
    private FBTextField txtCurrencyTax;
    private FBTextField txtTaxAmount;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private JLabel lblCurrencyTotal;
    private FBTextField txtTotalCurrency;
    private FBTextField totalTextField;
    private PPStringQBClassID pnlQBClassID;
    private FBTextFieldRate txtCurrencyRate;
    private FBEditableUrlLink urlLink;
    private FBDateComboBox calDateCreated;
    private FBDateComboBox confirmedCalendarPicker;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private FBTextArea noteTextArea;
    private DropboxPanel pnlDropbox;
    private JToolBar mainToolBar;


    /**
     * Refreshes the tax and total fields, including the vendor currency values, and flags totals below the
     * vendor's minimum order amount.
     */
    protected void refreshTotals() {
        // With multi-currency on and a vendor currency known, the main total and tax fields are
        // derived from the vendor-currency amounts times the rate field; otherwise they show the
        // PO's own totals unchanged.
        Currency vendorCurrency = getVendorCurrency();
        boolean isMultiCurrency = CurrencyModule.isMultiCurrency();
        if (vendorCurrency != null && isMultiCurrency) {
            if (isInternational) {
                lblCurrencyTax.setText(vendorCurrency.getCode() + bundle.getString("POModuleClient.refreshTotals.lblCurrencyTax.setText"));
                txtCurrencyTax.setText(UtilCurrency.getFormattedCurrency(
                        vendorCurrency.getSymbolConst().getLocale(), po.getCurrencyTax().round().doubleValue()));
                // For AU accounting the main total and tax come straight from the PO instead of
                // being converted from the vendor currency.
                if (AccountingModule.isAu()) {
                    totalTextField.setText(po.getTotalCost().toString());
                    txtTaxAmount.setText(po.getTotalTax().toString());
                } else {
                    // Conversion multiplies by the rate in the text field, e.g. a vendor-currency
                    // total of 100.00 at rate 1.25 shows 125.00 in the main total.
                    txtTaxAmount.setText(po.getCurrencyTax().round().multiply(txtCurrencyRate.getDouble()).toString());
                    totalTextField.setText(po.getTotalCurrencyCost().round().multiply(txtCurrencyRate.getDouble()).round().toFullString());
                }
            } else {
                totalTextField.setText(po.getTotalCurrencyCost().round().multiply(txtCurrencyRate.getDouble()).round().toFullString());
            }

            lblCurrencyTotal.setText(vendorCurrency.getCode() + bundle.getString("POModuleClient.refreshTotals.lblCurrencyTotal.setTextTotal"));
            txtTotalCurrency.setText(UtilCurrency.getFormattedCurrency(vendorCurrency.getSymbolConst().getLocale(),
                    po.getTotalCurrencyCost().round().doubleValue()));

        } else {
            if (isInternational) {
                txtTaxAmount.setText(po.getTotalTax().toString());
            }
            totalTextField.setText(po.getTotalCost().toString());
        }

        // The minimum-order check always uses the PO's total cost, whichever branch filled the
        // fields. Example: minimum 500.00 and total 420.00 turn the total red with a tooltip
        // naming the 80.00 shortfall.
        Money totalCost = po.getTotalCost();
        VendorSearch vendor = getVendorFromCache();
        if (vendor != null && vendor.getMinOrderAmount().greaterThan(totalCost)) {
            totalTextField.setForeground(Color.RED);
            totalTextField.setToolTipText(bundle.getString("POModuleClient.refreshTotals.totalTextField.setToolTip.txt1")
                    + vendor.getMinOrderAmount().subtract(totalCost) + bundle.getString("POModuleClient.refreshTotals.totalTextField.setToolTip.txt2"));

            if (isMultiCurrency) {
                txtTotalCurrency.setForeground(Color.RED);
            }
        } else {
            // Resetting colour and tooltip is needed, or the field stays red after the total
            // climbs back over the minimum.
            totalTextField.setForeground(UIManager.getColor("TextField.foreground"));
            totalTextField.setToolTipText("");

            if (isMultiCurrency) {
                txtTotalCurrency.setForeground(UIManager.getColor("TextField.foreground"));
            }
        }
    }

    public boolean hasOptions() {
        return true;
    }

    public void showOptions() {

        OptionsDialog optionsDialog = new OptionsDialog(true);
        optionsDialog.setLocationRelativeTo(this);

        // The dialog is built before the rights check, but is only shown to users holding the
        // options access.
        if (hasAccess(POModule.ACCESS_OPTIONS)) {
            optionsDialog.setVisible(true);
        } else {
            UtilGui.showErrorMessageDialog(
                    "You need access rights to set these options.",
                    "Insufficient Rights");
        }
    }

    /**
     * Returns the toolbar for this Module.
     *
     * @return reference to the toolbar for this Module.
     */
    public JToolBar getToolBar() {
        return mainToolBar;
    }

    /**
     * Shows the module and loads the appropriate data.
     * Pre-Condition: none
     *
     * @param moduleName name of the module.
     * @param action  action to take relative to the module.
     * @param params  parameters of the action, such as the PO number.
     * @return true if the module was able to be shown, false otherwise.
     */

    public boolean showModule(String moduleName, String action, Map<String, String> params) {
        // The module is shown before the save check, so it stays shown when a cancelled save
        // returns false. Action 10 starts a new PO and 20 loads the PO named by the "Number"
        // parameter; other actions only show the module.
        showModule("Purchase Order");
        int act = OpenModuleActionTypeConst.getConstant(action);
        switch (act) {
            case 10:
                if (!checkSave()) {
                    return false;
                }
                createPO();
                break;
            case 20:
                if (!checkSave()) {
                    return false;
                }
                loadPO(params.get("Number"));
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Handle all of the events which come into the module.
     *
     * @param event event to be executed
     * @return flag to indicate the EVEvent should have been acted on.
     */
    public boolean handleEvent(EVEvent event) {

        // For a 102 reply only Delete and AddVendor report success; Edit loads the data but still
        // returns false.
        boolean success = false;

        if (event.getMessageType() == 102) {

            String handler = event.getDestination().getHandler();

            if (handler.equals("Edit"))
            {
                loadData(event);
                // The modified flag is cleared after loading so the freshly loaded PO does not
                // count as having unsaved changes.
                getController().setModified(false);
            } else if (handler.equals("Delete")) {

                clearData();
                success = true;
                mainTabbedPane.setSelectedIndex(0);
                getController().setModified(false);

            } else if (handler.equals("AddVendor")) {
                success = true;
                addVendorToPO(event);
            }

        } else if (event.getMessageType() == 101) {
            success = false;
        } else if (event.getMessageType() == 201) {
            success = true;
            // A purchase order that no longer exists is reported as a load exception
            if (event.getBoolean("isThrowable") && "Purchase Order Reference not found".equals(event.getString("errorMessage"))) {
                clearData();
                setEditMode(20);
                enableControls(false);

                getController().setModified(false);

                setLoadException(new ExceptionMainFree(CodeObjectConst.PURCHASE_ORDER,
                        CodeErrorConst.CLIENT_OUT_OF_DATE, CodeObjectConst.PURCHASE_ORDER, CodeErrorConst.NOT_FOUND));

                showLoadException();
            } else {
                handleException(event);
            }
        }

        return success;
    }

    /**
     * Indicates the line number of the row in the ItemsTable that is currently selected.
     * A value of -1 is returned if nothing is selected. This method should be used rather
     * than using the GUI table row directly.
     *
     * @return the line number of the selected PO item.
     */

    protected int getSelectedPOItemLineNum() {

        POItemRowData rowData = mdlPoItems.getSelectedRowData();
        if (rowData != null) {
            return rowData.getPoItem().getPoItemFPO().getPoLineItem();
        }

        return -1;
    }

    /**
     * Indicates the PO number or the part number of the PO Item that is currently selected.
     *
     * @return a description of the selected items or of the PO.
     */
    protected String getSelectedPOItemNum(List<Integer> selectedItems) {
        // A null list describes the whole PO and a list of more than one item gets a generic
        // phrase; otherwise the part number is read from the table's current selection rather than
        // from the list.
        if (selectedItems != null) {
            if (selectedItems.size() > 1) {
                return "the selected items";
            } else {
                POItemRowData rowData = mdlPoItems.getSelectedRowData();
                return rowData.getPoItem().getPoItemFPO().getPartNum();
            }
        } else {
            return " PO " + po.getNumber();
        }
    }

    /**
     * Edits the POItem row selected when the edit item button is clicked.
     */
    private void editSelectedPOItem() {
        // First get the line number for the selected row
        int lineNumber = getSelectedPOItemLineNum();

        if (poItemDialog == null) {
            return;
        }

        // Users without edit rights, and a module in edit mode 20, always get item mode 40, which
        // showPOItem treats as not editable; drop-ship POs open in mode 30 with drop-ship
        // restrictions applied afterwards.
        if (!hasEditRights) {
            showPOItem(lineNumber, 40);

        } else {
            switch (getEditMode()) {
                case 20:
                    showPOItem(lineNumber, 40);
                    break;
                default:
                    //check for drop-ship
                    if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
                        showPOItem(lineNumber, 30);
                        disableForDropShip();
                    } else {
                        showPOItem(lineNumber, 20);
                    }
                    break;
            }

        }
    }


    protected boolean areItemsCloseShortable() {
        // Close-short needs at least one item on the PO already fulfilled or closed short.
        if (!isOneItemFulfilledOnOrder()) {
            return false;
        }
        // Every selected row must hold an item, the user must have edit access, and the item must
        // be entered, or partial with nothing picked; the first row failing any of these returns
        // false. An empty selection passes.
        for (POItemRowData poItemRowData : mdlPoItems.getSelectedRowsData()) {
            POItem tempPOItem = poItemRowData.getPoItem();
            if (tempPOItem != null && hasAccess(POModule.ACCESS_EDIT)) {
                // && binds tighter than ||, so the zero-picked check applies only to the partial
                // status.
                if (tempPOItem.getPoItemFPO().getStatusId() == SOItemStatusConst.ENTERED.getId()
                        //A partial POItem with nothing picked is close shortable
                        || tempPOItem.getPoItemFPO().getStatusId() == SOItemStatusConst.PARTIAL.getId() && tempPOItem.getPoItemFPO().getQtyPicked().equals(Quantity.quantityZero)) {
                    continue;
                } else {
                    return false;
                }
            }

            return false;
        }
        return true;
    }

    public boolean isOneItemFulfilledOnOrder() {
        // Only a PO in partial status can qualify.
        if (po.getStatus() != POStatusConst.PARTIAL.getId()) {
            return false;
        }
        for (POItem poItem : po.getPoItems()) {
            switch (poItem.getStatus()) {
                case FULFILLED:
                case CLOSED_SHORT:
                    return true;
                // A partial item with nothing fulfilled falls through to default and the scan
                // moves on to the next item.
                case PARTIAL:
                    if (poItem.getPoItemFPO().getQtyFulfilled().greaterThan(Quantity.quantityZero)) {
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Displays the PO Item dialog for the specified edit mode at the specified line number.
     *
     * @param lineNumber the line number of the selected POItem; -1 if nothing is selected
     */
    private void showPOItem(int lineNumber, int poItemEditMode) {

        //Check to ensure that an item is selected
        if (lineNumber <= 0) {
            UtilGui.showErrorMessageDialog(
                    bundle.getString("POModuleClient.showPOItem.noItemSelectedToEdit.message"),
                    bundle.getString("POModuleClient.showPOItem.noItemSelectedToEdit.message2"));
            return;
        }

        POItem poItem = po.getItem(lineNumber);

        // Entered misc and service items stay editable even when opened for viewing
        if (poItemEditMode == 40 &&
                poItem.getPoItemFPO().getStatusId() == POItemStatusConst.ENTERED.getId() &&
                (poItem.getPoItemFPO().getTypeId() == POItemTypeConst.MISC_PURCHASE.getId() || po.getItemPartType(lineNumber) == PartTypeConst.SERVICE.getId())) {
            poItemEditMode = 20;
        }

        //Prevent POItems past entered from being edited
        if (poItemEditMode == 20 && poItem.getPoItemFPO().getStatusId() != POItemStatusConst.ENTERED.getId()) {
            // This runs after the upgrade above, which only applies to entered items, so it never
            // reverses it.
            poItemEditMode = 40;
        }

        // Check POItem for vendor parts, load them by part ID if not there
        if (Util.isEmpty(poItem.getVendorPartList())) {
            // Vendor parts are fetched only for items with a part ID above zero; the eve manager
            // is set on the item first, for the load that follows.
            int partID = poItem.getPartId();
            if (partID > 0) {
                poItem.setEveManager(getEveManager());
                poItem.setVendorPartList(partID, null);
            }
        }

        // A new dialog is created on every call with this module as owner; showDialog blocks
        // because the dialog is modal.
        poItemDialog = new POItemDialog(baseFrame, true, getEveManager(), this);
        poItemDialog.setData(po, poItem, poItemEditMode);
        poItemDialog.setLocationRelativeTo(this);
        poItemDialog.setModal(true);

        poItemDialog.showDialog();

        if (poItemDialog.isModified()) {
            // Both dates are trimmed to the day, so only an item scheduled on an earlier calendar
            // day than the PO's first-ship date prompts; answering yes (0) moves the PO
            // fulfillment date picker to the item's date.
            Date itemDate = Util.trimHoursMinutes(poItem.getPoItemFPO().getDateScheduledFulfillment());
            Date date = Util.trimHoursMinutes(po.getPoFpo().getDateFirstShip());
            if (date != null && itemDate.before(date)) {
                int result = UtilGui.showConfirmDialog(
                        bundle.getString("POModuleClient.showPOItem.beforeFulfillmentDate.message"),
                        bundle.getString("POModuleClient.showPOItem.beforeFulfillmentDate.title"),
                        0);

                switch (result) {
                    case 0:
                        fulfillDateCalendarPicker.setDate(poItem.getPoItemFPO().getDateScheduledFulfillment());
                        break;
                    default:
                        break;
                }
            }

            getController().setModified(true);
        }

        //Preserve existing selection
        this.populateItemsTable(lineNumber);
    }

    public FBTextField getTxtPONumber() {
        return txtPONumber;
    }

    public FBTextField getTxtCustomerSO() {
        return txtCustomerSO;
    }

    public FBTextField getTxtVendorSO() {
        return txtVendorSO;
    }

    public PO getPO() {
        return po;
    }

    public AddressPanel getPnlCompanyAddress() {
        return pnlCompanyAddress;
    }

    public AddressPanel getPnlVendorAddress() {
        return pnlVendorAddress;
    }

    public FBDateComboBox getCalDateCreated() {
        return calDateCreated;
    }

    public FBComboBox<LocationGroupRowData> getLgLookupComboBox() {
        return lgLookupComboBox;
    }

    public PPStringQBClassID getPnlQBClassID() {
        return pnlQBClassID;
    }

    public FBComboBox<TermsRowData> getPaymentTermsLookupComboBox() {
        return paymentTermsLookupComboBox;
    }


    public FBDateComboBox getConfirmedCalendarPicker() {
        return confirmedCalendarPicker;
    }

    public FBDateComboBox getFulfillDateCalendarPicker() {
        return fulfillDateCalendarPicker;
    }

    public FBEditableUrlLink getUrlLink() {
        return urlLink;
    }


    public FBTextArea getNoteTextArea() {
        return noteTextArea;
    }

    public FBComboBox<ShipTermsRowData> getShipTermsFBComboBox() {
        return shipTermsFBComboBox;
    }

    protected void txtCurrencyRateFocusLost() {
        // The old rate is captured before the PO changes because updatePOItemUnitCost needs it to
        // rescale the item costs.
        Quantity oldCurrencyRate = new Quantity(po.getCurrencyRate());
        if (!oldCurrencyRate.equals(new Quantity(txtCurrencyRate.getDouble())) && currencyRateChanged) {
            // The flag blocks re-entry while this handler runs, since the confirm dialog it can
            // open takes focus away from the rate field; it is restored at the end.
            currencyRateChanged = false;
            // A rate of zero or less is never stored; the vendor's own rate is applied instead.
            if (txtCurrencyRate.getDouble() <= 0) {
                saveTableGuiSettings();
                //if rate goes to zero set to the vendor's currency rate
                setVendorCurrencyOnPO(cboVendor.getSelectedData().getVendor().getCurrencyRate());
            } else {
                po.setCurrencyRate(txtCurrencyRate.getDouble());
                setLblCurrencyRateToolTip();
            }
            // Costs are rescaled before totals are refreshed so the totals use the new unit costs.
            updatePOItemUnitCost(oldCurrencyRate.doubleValue());
            refreshTotals();
            updateCurrencyVendorMinimum();
            checkVendorCurrencyRateChanged();
            currencyRateChanged = true;
        }
    }

    /**
     * Each unit cost is taken back through the old rate and forward through the new one, e.g.
     * 10.00 at old rate 2 becomes 5.00, then 12.50 at new rate 2.5.
     */
    protected void updatePOItemUnitCost(double oldCurrencyRate) {
        for (POItem item : po.getPoItems()) {
            item.getPoItemFPO().setUnitCost(item.getPoItemFPO().getUnitCost().divide(oldCurrencyRate).multiply(po.getCurrencyRate()));
        }
    }

    protected void checkVendorCurrencyRateChanged() {
        Quantity inputRate = new Quantity(txtCurrencyRate.getDouble());
        // The prompt appears only with vendor edit rights, a selected vendor, a typed rate
        // differing from the vendor's, and a non-zero vendor rate. The PO is marked modified
        // whenever the typed rate differs from the vendor's, whatever the answer.
        boolean poDifferentThanTextBox = !inputRate.equals(new Quantity(cboVendor.getSelectedData().getVendor().getCurrencyRate().doubleValue()));
        boolean poSetup = po != null && poDifferentThanTextBox;
        if (hasAccess(VendorModule.ACCESS_EDIT) && cboVendor.getSelectedData() != null) {
            //check if vendor rates match
            VendorSearchRowData selectedRowData = cboVendor.getSelectedData();
            Quantity vendorRate = new Quantity(selectedRowData.getVendor().getCurrencyRate().doubleValue());
            boolean diffFromVendor = !inputRate.equals(vendorRate);
            boolean vendorNotUsingDefaultRate = !vendorRate.isZero();
            if (poSetup && diffFromVendor && vendorNotUsingDefaultRate) {
                //ask if the vendor's rate needs to be updated
                int updateVendorCheck = UtilGui.showConfirmDialog(
                        bundle.getString("POModuleClient.checkVendorCurrencyRateChanged.updateVendor.message"),
                        bundle.getString("POModuleClient.checkVendorCurrencyRateChanged.updateVendor.title"),
                        0);
                //yes option
                if (updateVendorCheck == 0) {
                    // Answering yes writes the typed rate to the vendor's default currency.
                    updateVendorCurrencies(selectedRowData.getVendor().getCurrencyDefault(), inputRate.doubleValue());
                }
            }
        }

        if (poDifferentThanTextBox) {
            getController().setModified(true);
        }
    }


    /**
     * Closes the selected items short, saving pending changes first.
     */
    private void mniCloseShortActionPerformed() {
        // Pending edits are saved first and the action stops if saving fails, so closing short
        // works on the stored PO.
        if (getController().isModified()) {
            if (!savePO(false)) {
                return;
            }
        }
        // The list holds PO item IDs, not line numbers; after deleteData the search is rerun to
        // refresh the view.
        List<Integer> selected = new ArrayList<>();
        for (POItemRowData rowData : mdlPoItems.getSelectedRowsData()) {
            selected.add(rowData.getPoItem().getPoItemFPO().getId());
        }
        deleteData(selected);
        executeSearch();
    }

    /**
     * Method invoked when the Pick button is clicked
     */
    private void btnPickActionPerformed() {
        // Only a saved PO (ID of at least 1) with Picking authorization can open its pick;
        // otherwise nothing happens.
        if (po != null && po.getPoFpo().getId() >= 1 && getEveManager().isAuthorized("Picking")) {

            if (!checkSave()) {
                return;
            }

            EVEvent request = getEveManager().createRequest("Picking", "getPick");
            request.add("OrderNum", po.getPoFpo().getId());
            request.add("OrderType", OrderTypeConst.PO.getId());
            // Only the first pick of the order is requested; a null pick means the order has none.
            request.add("getFirstPick", true);

            EVEvent response = getEveManager().sendAndWait(request);

            if (response.getMessageType() == 102) {
                Pick pick = (Pick) response.getObject("Pick");

                if (pick == null) {
                    UtilGui.showMessageDialog("There are no picks for this order.", "Pick Info",
                            1);
                    return;
                }

                PickModuleClient pickModuleClient = (PickModuleClient) getModule("Picking");
                pickModuleClient.showModule("Picking");
                pickModuleClient.loadPick(pick.getPickID());
            } else {
                handleException(response);
            }
        }
    }

    /**
     * Method called to determine if the current PO can be picked.
     *
     * @return true if PO can be picked, false otherwise.
     */
    protected boolean canPick() {
        // The status test relies on the status IDs from ISSUED through CLOSED_SHORT forming one
        // inclusive numeric range. A PO is pickable only when some outsourced or credit-return
        // item carries an inventory or non-inventory part.
        if (po.getPoFpo().getId() > 0) {
            if (po.getPoFpo().getStatusId() >= POStatusConst.ISSUED.getId() && po.getPoFpo().getStatusId() <= POStatusConst.CLOSED_SHORT.getId()) {
                if (hasAccess(PickModule.ACCESS_VIEW)) {
                    for (POItem poItem : po.getPoItems()) {
                        if ((poItem.getPoItemFPO().getTypeId() == POItemTypeConst.OUT_SOURCED.getId() ||
                                poItem.getPoItemFPO().getTypeId() == POItemTypeConst.CREDIT_RETURN.getId()) && poItem.getPartFPO() != null &&
                                (poItem.getPartFPO().getTypeId() == PartTypeConst.INVENTORY.getId() ||
                                poItem.getPartFPO().getTypeId() == PartTypeConst.NON_INVENTORY.getId())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    private void btnSOActionPerformed(){
        if(getEveManager().isAuthorized("Sales Order")){
            // The sales order is found through the customer SO text on the PO, so no request is
            // sent when that field is empty.
            if(po == null || po.getPoFpo() == null || Util.isEmpty(po.getPoFpo().getCustomerSO())){
                return;
            }
            EVEvent request = getEveManager().createRequest("Purchase Order","getSoFromCustomerSo");
            request.add(KeyConst.SO_NUM,po.getPoFpo().getCustomerSO());
            EVEvent response = getEveManager().sendAndWait(request);
            if(response.getMessageType() == 102) {
                SOModuleClient soModuleClient = (SOModuleClient) getModule("Sales Order");
                soModuleClient.showModule("Sales Order");
                soModuleClient.loadSO(response.getString(KeyConst.SO_NUM));
            }else{
                UtilGui.showMessageDialog(response.getString(KeyConst.MESSAGE), "PO Error", 0);
            }
        }
    }

    private void btnCloseShortItemActionPerformed() {
        mniCloseShortActionPerformed();
    }

    /**
     * Detect when the user moves between tabs.  If they select dropbox then notify
     * the panel of the purchase order number.
     */
    private void mainTabbedPaneStateChanged() {
        if (po != null) {
            // The dropbox panel is loaded only when its own tab is selected, and again on each
            // return to it.
            if (mainTabbedPane.indexOfComponent(pnlDropbox) == mainTabbedPane.getSelectedIndex()) {
                pnlDropbox.loadData(po.getPoFpo().getNum());
            }
        }
    }

    public FBComboBox<CarrierRowData> getCboCarrier() {
        return cboCarrier;
    }

    public FBComboBox<FOBPointRowData> getCboFobPoint() {
        return cboFobPoint;
    }

    /** Override getErrorMessage for PO specific errors
     * @param event The event with the error
     * @return The error message to display
     */
    @Override
    protected String getErrorMessage(EVEvent event)
    {
        String message;
        // Codes not listed here fall back to the superclass message.
        switch(event.getInt("errorCode"))
        {
            case 11 :
                message = "The specified PO Number already exists.";
                break;
            case 2560 :
                message = bundle.getString("POModuleClient.getErrorMessage.couldNotDelete");
                break;
            default:
                message = super.getErrorMessage(event);
        }
        return message;
    }
}
