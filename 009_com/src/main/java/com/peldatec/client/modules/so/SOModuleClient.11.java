package com.peldatec.client.modules.so;

import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.so.data.SOItemRowData;
import com.peldatec.client.modules.taxrate.data.TaxRateSearchRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.logging.FBLogger;
import java.util.List;
import javax.swing.JOptionPane;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client module for one sales order. It loads the order, checks the form, saves or issues it,
 * unissues it, and deletes, voids or closes it short depending on its status.
 */
public class SOModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{
    // =========
    // VARIABLES
    // =========

    private static final Logger LOGGER = FBLogger.getLogger(SOModuleClient.class);

    // Internal use vars
    protected FBTableModel<SOItemRowData> mdlSoItems;

    //SO data
    protected SO so;
    private boolean trackingSalesTax;
    private boolean askedForThisSO;
    private boolean isAu = AccountingModule.isAu();
    private boolean isInternational = AccountingModule.isInternational();

    private RefreshTitlePanel pnlTitle;
    private FBTabbedPane mainTabbedPane;
    private PPStringCustomerID pnlCustomer;
    private FBTextField soNumberTextField;
    private FBDateComboBox fulfillDateCalendarPicker;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<TaxRateSearchRowData> cboTaxCode;
    private PPStringQBClassID pnlClassID;
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;
    private FBComboBox<FOBPointRowData> cboFobPoint;
    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;

    /**
     * Linear search by id. Returns the first match, or null when no method has that id or the list
     * is empty.
     */
    private PaymentMethod getPaymentMethod(List<PaymentMethod> paymentMethodList, int paymentMethodId)
    {
        for (PaymentMethod paymentMethod : paymentMethodList)
            if (paymentMethodId == paymentMethod.getId()) return paymentMethod;
        return null;
    }

    @Override
    public void loadData(int soID)
    {
        preLoad();
        EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
        event.add("soID", soID);
        EVEvent response = getEveManager().sendAndWait(event);
        SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());

        // A user who is not the order's salesman (names compared case-insensitively) needs the
        // "Sales Order-AccessOthers" right. Without it only an error is shown: nothing is loaded
        // and neither config check runs, though preLoad() has already run.
        if (!loadedSO.getSoFpo().getSalesman().equalsIgnoreCase(getEveManager().getUserCredentials().getUsername()) &&
                !getEveManager().getUserCredentials().hasRight("Sales Order-AccessOthers"))
        {
            UtilGui.showMessageDialog("You do not have access to view this Sales Order.", "Access Error", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
            loadData(loadedSO);
            checkForAccountingConfig();
            checkAvalaraConfig();
        }
    }

    /**
     * Loads by order number. It runs no salesman access check and none of the accounting or
     * Avalara config checks that loadData(int) runs.
     */
    private void loadData(String soNum)
    {
        preLoad();
        EVEvent event = getEveManager().createRequest("Sales Order", "getSODetails");
        event.add("num", soNum);
        EVEvent response = getEveManager().sendAndWait(event);
        SO loadedSO = (SO) response.getObject(KeyConst.SO_NEW);
        loadedSO.setEveManager(getEveManager());
        loadData(loadedSO);
    }

    /**
     * Checks run in order, and the first failure shows its message and returns false. Custom-field
     * rights are checked only when issuing. Both custom-field failures switch to tab index 3.
     */
    protected boolean isSOValid(boolean issue)
    {
        if (soNumberTextField.getText().isEmpty())
        {
            UtilGui.showMessageDialog("Please specify a sales order number.", "SO Number Missing", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (!verifyCustomerSelected()) return false;
        if (!checkDetailsTab()) return false;
        if (!checkContents()) return false;
        if (!memoPanel.checkContents()) return false;

        // prevent these kinds of messages unless we're doing an "issue"
        if (issue && !customFieldPanel.validateRequiredFieldsRights())
        {
            UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to issue this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to issue the order.",
                    "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issue))
        {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        if (fulfillDateCalendarPicker.getDate() == null)
        {
            UtilGui.showErrorMessageDialog("A Fulfillment Date must be entered.", "Missing Information");
            fulfillDateCalendarPicker.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Selected ids <= -1 count as missing. Only the shipping terms failure switches to tab 1 and
     * moves focus.
     */
    private boolean checkDetailsTab()
    {
        if (shipTermsFBComboBox.getSelectedData() == null)
        {
            mainTabbedPane.setSelectedIndex(1);
            shipTermsFBComboBox.requestFocus();
            UtilGui.showErrorMessageDialog("Shipping Terms must be entered.", "Missing Information");
            return false;
        }
        if (paymentTermsLookupComboBox.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid payment term.", "Payment Terms Missing");
            return false;
        }
        if (cboFobPoint.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid FOB.", "FOB Missing");
            return false;
        }
        if (cboCarrier.getSelectedID() <= -1) {
            UtilGui.showErrorMessageDialog("Please specify a valid carrier.", "Carrier Missing");
            return false;
        }
        return true;
    }

    /**
     * The order of steps matters. Validation and the duplicate PO check run before the "not
     * modified" shortcut, so even an unchanged order must be valid. Prompts come next, then
     * getData(), then the customer and location group checks that read the collected data.
     */
    protected boolean saveSO(boolean issue, boolean pickByOrderOnly)
    {
        // An issue always counts as a change
        if (issue) getController().setModified(true);

        // Runs before validation, so it happens even when the save is then rejected.
        saveTableGuiSettings();

        displayOnLineDisplay("Tax:   " + so.getSoFpo().getTotalTax() + "\nTotal: " + so.getTotalPrice());

        if (!isSOValid(issue))
        {
            return false;
        }

        if (isDuplicateCustomerPONum())
        {
            return false;
        }

        // Reached only if validation passed. Unchanged orders that are not being issued report
        // success without any prompt or server call.
        if (!getController().isModified() && !issue)
        {
            return true;
        }

        // if the SO is closed short, fulfilled, in progress or void and the user may still change it,
        // warn when something of it has already been posted
        boolean canStillSave =
                ((so.getSoFpo().getStatusId() == SOStatusConst.CLOSED_SHORT.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.FULFILLED.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.IN_PROGRESS.getId()) ||
                        (so.getSoFpo().getStatusId() == SOStatusConst.VOID.getId()))
                        &&
                        (hasAccess("Sales Order-Can Always Change Custom Fields") ||
                                hasAccess("Sales Order-Can Always Change Memos") ||
                                hasAccess("Sales Order-Can Always Change Notes") ||
                                hasAccess("Sales Order-Can Always Change Details") ||
                                hasAccess("Sales Order-Can Always Change Addresses"));

        // The posted check costs a server round trip, so it runs only for these statuses and
        // rights. Any answer but 1 returns true without saving, and the modified flag stays set.
        if (canStillSave && hasSomethingBeenPosted(so.getSoFpo().getId()))
        {
            String question = "Any changes made to this Sales Order after it has been exported to " + AccountingModule.getAccountingDisplayName() +
                    " will not update " + AccountingModule.getAccountingDisplayName() + ".\n\nDo you want to continue?";

            switch (DlgConfirm.showConfirmDialog("SO: Will Not Update " + AccountingModule.getAccountingDisplayName(), question))
            {
                case 1:
                    // continue saving.
                    break;
                default:
                    return true;
            }
        }

        if (SystemPropertyConst.SO_PROMPT_SHIPPING.getBoolean())
        {
            boolean needsShipping = true;

            // An order with no items keeps needsShipping true and is prompted too.
            for (SOItem soItem : so.getSoItems())
            {
                if (soItem.getType() == SOItemTypeConst.SHIPPING)
                {
                    needsShipping = false;
                    break;
                }
            }

            if (needsShipping)
            {
                int result = UtilGui.showConfirmDialog("The order does not have a shipping line item.\nSave anyway?", "No Shipping Item Found",
                        JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.NO_OPTION)
                    return false;
            }
        }

        if (trackingSalesTax && SystemPropertyConst.SO_PROMPT_TAX.getBoolean())
        {
            // This prompt fires for tax ids <= 1, but the hard error below fires only for ids < 1.
            // Example: id 1 gets the optional prompt and passes; id 0 gets the prompt and then the
            // error.
            if (cboTaxCode.getSelectedID() <= 1)
            {
                int result = UtilGui.showConfirmDialog("This order does not have a tax rate assigned.\nSave anyway?",
                        "Tax Rate Not Selected", JOptionPane.YES_NO_OPTION);

                if (result == JOptionPane.NO_OPTION) return false;
            }
        }

        if (trackingSalesTax && !isInternational)
        {
            if (cboTaxCode.getSelectedID() < 1)
            {
                UtilGui.showErrorMessageDialog("Please select a valid tax rate.", "Invalid Tax Rate");
                cboTaxCode.requestFocusInWindow();
                return false;
            }
        }

        // Skipped for AU accounting.
        if (trackingSalesTax && !isAu)
        {
            if (!validTaxRate())
            {
                UtilGui.showErrorMessageDialog("The selected tax rate is already used as a line item for this order.", "Tax Rate Used");
                cboTaxCode.requestFocusInWindow();
                return false;
            }
        }

        if (shipTermsFBComboBox.getSelectedID() < 0)
        {
            UtilGui.showErrorMessageDialog("You must have a valid shipping term selected.", "Invalid Shipping Term");
            shipTermsFBComboBox.requestFocusInWindow();
            return false;
        }


        boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();
        if (classTracking && promptToAssignClasses)
        {
            // Prompts at most once, at the first item whose class id is <= 1. Any answer other
            // than YES aborts the save.
            for (SOItem item : so.getSoItems())
            {
                if (item.getSalesOrderItemFPO().getQbClassId() <= 1)
                {
                    String msg = "One or more items have not been assigned a class.  Save anyway?";
                    int status = UtilGui.showConfirmDialog(msg, "Items not assigned classes", JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION) return false;
                    break;
                }
            }
        }

        // Boolean.getBoolean reads a JVM system property with this name, not a
        // SystemPropertyConst. It is true only when that property exists and equals "true",
        // ignoring case.
        boolean promptToAsk4Class = Boolean.getBoolean("Acct Always prompt SO");
        if (classTracking && promptToAsk4Class && (!askedForThisSO))
        {
            // Set before the dialog, so a cancelled prompt also counts as asked for this instance.
            askedForThisSO = true;

            //prompt user to confirm class selection
            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlClassID.getSelectedID());
            int result = UtilGui.showOptionDialog(cboQBClass, "Specify Class", JOptionPane.OK_CANCEL_OPTION, -1);
            if (result == JOptionPane.OK_OPTION)
            {
                pnlClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        getData();

        // Checked after getData(). Customer id 0 means none selected.
        if (so.getSoFpo().getCustomerId() == 0)
        {
            UtilGui.showErrorMessageDialog("Please select a customer", "No customer selected");
            pnlCustomer.getComboBox().requestFocus();
            return false;
        }

        int selectedLG = lgLookupComboBox.getSelectedID();
        // Location group ids <= 0 mean none is selected.
        if (selectedLG <= 0)
        {
            UtilGui.showErrorMessageDialog("A Location Group must be selected", "SO Save Error");
            return false;
        }

        for (SOItem item : so.getSoItems())
        {
            // Only items at status ENTERED or lower get their availability recomputed. Items with
            // no MO items are set to zero.
            if (item.getStatus().getId() > SOItemStatusConst.ENTERED.getId()) continue;

            if (Util.isEmpty(item.getMoItems()))
                item.setQtyAvailable(Quantity.quantityZero);
            else
            {
                setQuantityAvailable(item);
                item.updateMOItems();
            }
        }

        // On failure the method returns here, with the title, edit mode and modified flag
        // untouched.
        if (!saveData(issue, pickByOrderOnly)) return false;

        pnlTitle.setDetails(so.getSoFpo().getNum());

        boolean editControls = true;
        // Statuses with no case here, such as CLOSED_SHORT, leave the edit mode as it was and the
        // controls enabled.
        switch (SOStatusConst.getConstant(this.so.getSoFpo().getStatusId()))
        {
            case EXPIRED:
            case ESTIMATE:
            case ISSUED:
            case IN_PROGRESS:
                setEditMode(10);
                break;
            case FULFILLED:
            case VOID:
                setEditMode(20);
                editControls = false;
                break;
        }

        enableControls(editControls);

        // Cleared before executeSearch() so the refresh does not see pending changes.
        getController().setModified(false);

        executeSearch();

        return true;
    }

    /**
     * Available quantity from the server, minus what other sale lines of the same part already
     * claim. A line counts only if it is unsaved (id < 0) or the whole order is an estimate, and
     * the item itself is never counted. Example: server reports 10 and another unsaved line asks
     * 3, so 7 is stored. There is no floor, so the result can be negative.
     */
    protected void setQuantityAvailable(SOItem item)
    {
        EVEvent request = getEveManager().createRequest("Inventory", "getQtyAvailableToSale");
        request.add("Part ID", item.getPartID());
        // The location group is sent only when it is set (id > 0).
        if (this.so.getSoFpo().getLocationGroupId() > 0)
            request.add("LocationGroupID", this.so.getSoFpo().getLocationGroupId());
        EVEvent response = getEveManager().sendAndWait(request);
        // On message type 201 the error is handled and the item's available quantity is left as it
        // was.
        if (response.getMessageType() == 201)
        {
            handleException(response);
            return;
        }

        Quantity available = response.getQuantity("QuantityAvailable");

        UOM partUOM = UOMUtil.getUOM(item.getSalesOrderItemFPO().getUomId());
        UOMQuantity qtyAlreadyBeingUsedInProductUOM = new UOMQuantityImpl(Quantity.quantityZero, partUOM);

        for (SOItem soItem : this.so.getSoItems())
        {
            //look at the other sale lines of the same part that are new or belong to an estimate
            if (soItem.getPartID() == item.getPartID() &&
                    soItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.SALE.getId() &&
                    ((soItem.getSalesOrderItemFPO().getId() < 0) || (this.so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId())) &&
                    (soItem != item))
            {
                //Make the quantity follow the quantity in the product unit of measure
                UOMQuantity qtySOItemUOM = new UOMQuantityImpl(soItem.getSalesOrderItemFPO().getQtyToFulfill(), soItem.getUom());
                UOM uomProduct = UOMUtil.getUOM(soItem.getProductFPO().getUomId());
                UOMQuantity qtyProductUOM = qtySOItemUOM.convertUOM(uomProduct);

                //Sum up the quantities in the product unit of measure.
                qtyAlreadyBeingUsedInProductUOM = qtyAlreadyBeingUsedInProductUOM.add(qtyProductUOM);
            }
        }

        //convert to the part unit of measure
        available = available.subtract(qtyAlreadyBeingUsedInProductUOM.getQuantity(partUOM.getUomId()));

        item.setQtyAvailable(available);
    }

    /**
     * One blocking server call per use.
     */
    protected boolean hasSomethingBeenPosted(int soID)
    {
        EVEvent request = getEveManager().createRequest("Sales Order", "hasSomethingBeenPosted");
        request.add("soID", soID);
        EVEvent response = getEveManager().sendAndWait(request);

        return response.getBoolean("postStatus");
    }

    protected String getEmailPromptProperty()
    {
        return SystemPropertyConst.EMAIL_EMAIL_SO.getName();
    }

    protected int getEmailType()
    {
        return 20;
    }

    @Override

    protected String getOrderNumber()
    {
        // Before any order is loaded, the parent class supplies the number.
        if (so == null)
            return super.getOrderNumber();
        else
            return so.getSoFpo().getNum();
    }

    private boolean saveData(boolean issue, boolean pickByOrderOnly)
    {
        try
        {
            // `so` is replaced only when save() returns. If it throws, the previous object is
            // kept, and the error is logged and shown.
            so = so.save(issue, memoPanel.getBase(), customFieldPanel.getData(), pickByOrderOnly);
            loadData(so);

            return true;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
            return false;
        }
    }

    private void unissue()
    {
        try
        {
            // Any unsaved change or failed content check blocks the unissue, always with the same
            // "must be saved" message.
            if (getController().isModified() || (!checkContents()) || (!memoPanel.checkContents()) ||
                    (!customFieldPanel.isPanelValid(true)))
            {
                UtilGui.showErrorMessageDialog("The Sales Order has been modified and must be saved before it can be Unissued.", "Save Sales Order");
                return;
            }
            so = so.unissue();
            saveTableGuiSettings();
            setData();
            enableControls(true);
            executeSearch();
            getController().setModified(false);
        }
        catch (Exception e)
        {
            // Errors are shown but not logged here, unlike in saveData().
            UtilGui.showErrorMessageDialog(e.getMessage(), "SO Error");
        }
    }

    /**
     * The action depends on status. EXPIRED and ESTIMATE delete, ISSUED voids, IN_PROGRESS closes
     * short, and CLOSED_SHORT or FULFILLED show an error. Other statuses, including VOID, do
     * nothing.
     */
    private void deleteData(List<Integer> selectedIdsToCloseShort, boolean calledByBtnCloseShort)
    {
        switch (SOStatusConst.getConstant(so.getStatus()))
        {
            case EXPIRED:
            case ESTIMATE:
                if (UtilGui.showConfirmDialog("Are you sure you want to delete " + so.getSoFpo().getNum() + "?", "Delete SO", JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.YES_OPTION)
                {
                    // A result of 10 leaves the form as it is; any other result clears it.
                    if (so.deleteSO(null, false, getEveManager()) != 10) clearData();
                }
                break;
            case ISSUED:
                if (UtilGui.showConfirmDialog("Are you sure you want to void SO " + so.getSoFpo().getNum() + "?", "VOID SO", JOptionPane.YES_NO_OPTION) ==
                        JOptionPane.YES_OPTION)
                {
                    switch (so.voidSO(null))
                    {
                        // The message reports 10 as blocked by related shipments, picks or work
                        // orders. Any other result reloads the order from the server.
                        case 10:
                            UtilGui.showErrorMessageDialog("SO " + so.getSoFpo().getNum() + " can not be Voided because the SO is " +
                                    SOStatusConst.getConstant(so.getStatus()).getName() +
                                    ".  \nThe associated shipments, pick tickets, work orders and/or any other tasks related to this SO must be voided first.", "Void SO");
                            break;
                        default:
                            loadData(so.getSoFpo().getId());

                            break;
                    }
                }
                break;
            case IN_PROGRESS:
                String msg = "Are you sure you want to close short " + getSoItemNum(selectedIdsToCloseShort) + "?  If there are any special pricing or discounts that will be affected by closing short, you should adjust them first (i.e. dollar amount discounts).";
                if (UtilGui.showConfirmDialog(msg, "Close Short SO", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                {
                    // Only an explicit NO on the kit warning cancels. Any other answer goes on to
                    // close short.
                    if (hasPartialKit() &&
                            (UtilGui.showConfirmDialog("This Sales Order contains a Kit that is partially fulfilled.  Closing short this order may cause the invoice to neglect some of the Kit Items that are shipped.\nAre you sure you want to close this Sales Order short?", "Close Short SO", JOptionPane.YES_NO_OPTION)) == JOptionPane.NO_OPTION)
                        return;

                    if (so.deleteSO(selectedIdsToCloseShort, calledByBtnCloseShort, getEveManager()) != 10)
                        loadData(so.getSoFpo().getId());
                }
                break;
            case CLOSED_SHORT:
            case FULFILLED:
                UtilGui.showErrorMessageDialog("SO " + so.getSoFpo().getNum() + " can not be deleted because the SO is " + SOStatusConst.getConstant(so.getStatus()).getName(), "Delete SO");
                break;
        }
    }

    /**
     * A null list names the whole order. More than one id gives "the selected items". One id, or
     * an empty list, uses the currently selected table row.
     */
    private String getSoItemNum(List<Integer> selectedIdsToCloseShort)
    {
        if (selectedIdsToCloseShort != null)
            return selectedIdsToCloseShort.size() > 1 ? "the selected items" :
                    mdlSoItems.getSelectedRowData().getSoItem().getSalesOrderItemFPO().getProductNum();

        return ("SO " + so.getSoFpo().getNum());
    }
}
