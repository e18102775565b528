package com.peldatec.client.modules.po;

import com.peldatec.client.common.ClientProperties;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.carrier.data.CarrierRowData;
import com.peldatec.client.modules.company.filter.FOBPointRowData;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.qbclass.data.FBFilterQBClass;
import com.peldatec.client.modules.qbclass.data.QBClassRowData;
import com.peldatec.client.modules.terms.data.TermsRowData;
import com.peldatec.client.modules.user.data.UserFPORowData;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.integrations.dropbox.DropboxPanel;
import com.peldatec.common.swing.po.panels.POSearchPanel;
import com.peldatec.common.swing.ship.Filters.ShipTermsRowData;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.MemoPanel;
import com.peldatec.common.swing.swingutil.PnlCustomFields;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPartNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringVendorID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.AccountingModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.textfield.FBTextField;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.POItemStatusConst;
import com.dortevia.sdk.constants.POStatusConst;
import com.dortevia.sdk.constants.POTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilResourceBundle;
import java.util.Iterator;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Client module for editing one purchase order: it validates the form, saves, issues, unissues,
 * deletes, voids or closes short the order, and enables controls to match the order's status.
 */
public class POModuleClient extends ClientModuleImpl
{
    // PO business object
    private PO po;

    private boolean hasEditRights = false;

    /**
     * Starts at 1, a value the class prompt in savePO treats as unassigned.
     */
    private int lastQBClassID = 1;
    private boolean askedForThisPO = false;

    private boolean theresAnInProgressItem = false;

    private UtilResourceBundle bundle;

    //filters / searches / views
    private POSearchPanel poSearchPanel;

    //top panels
    private RefreshTitlePanel pnlTitle;

    private FBTabbedPane mainTabbedPane;

    //fields
    private PPStringVendorID cboVendor;
    private FBTextField txtPONumber;
    private FBComboBox<UserFPORowData> cboBuyer;
    private FBComboBox<CarrierRowData> cboCarrier;
    private FBComboBox<FOBPointRowData> cboFobPoint;

    //new item panel
    private PPStringPartNum pnlPart;
    private FBTextFieldQuantity quantityFormattedTextField;
    private FBSideToolbarButton btnFulfillItem;

    //main tabbedpane-General Info
    private FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private PPStringQBClassID pnlQBClassID;
    private FBComboBox<ShipTermsRowData> shipTermsFBComboBox;
    private FBComboBox<TermsRowData> paymentTermsLookupComboBox;


    private MemoPanel memoPanel;
    private PnlCustomFields customFieldPanel;

    private DropboxPanel pnlDropbox;

    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnSave;

    private JMenuItem fulfillItemMenuItem;

    /**
     * Save the purchase order
     *
     * @return true if all is fine
     */
    protected boolean savePO(boolean issuePO)
    {

        // Issuing an unmodified order must still reach saveData, so the modified flag is forced
        // on.
        if (issuePO)
            getController().setModified(true);//force the save to run when issuing

        // Table settings are stored before any validation, so they persist even when the save is
        // rejected.
        saveTableGuiSettings();

        if (!checkContents()) return false;

        if (!validateRequiredFields()) return false;

        if (!memoPanel.checkContents()) return false;

        // Only issuing requires rights to the required custom fields, so a user without them can
        // still save but cannot issue.
        if (issuePO && !customFieldPanel.validateRequiredFieldsRights()) {
            UtilGui.showErrorMessageDialog("Required custom field(s) need to be completed to issue this order. You do not have sufficient rights to access these custom field(s). The order may be saved, but you must contact your administrator to issue the order.", "Empty custom field(s)");
            // Index 3 is the tab both custom-field errors switch to. A change in tab order needs
            // this index and the one below updated too.
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        if (!customFieldPanel.isPanelValid(!issuePO)) {
            UtilGui.showErrorMessageDialog("Please specify a value for all required custom field(s).", "Empty custom field(s)");
            mainTabbedPane.setSelectedIndex(3);
            return false;
        }

        // An unchanged order that is not being issued returns success without contacting the
        // server, but only after every validation above has passed.
        if (!getController().isModified() && !issuePO) return true;

        // Users with these rights can still change closed short, fulfilled, or void POs
        boolean canStillSave = (po.getStatusID() == POStatusConst.CLOSED_SHORT.getId() ||
                po.getStatusID() == POStatusConst.FULFILLED.getId() ||
                po.getStatusID() == POStatusConst.VOID.getId()) &&
                (hasAccess("Purchase Order-Can Always Change Custom Fields") ||
                        hasAccess("Purchase Order-Can Always Change Memos") ||
                        hasAccess("Purchase Order-Can Always Change Notes") ||
                        hasAccess("Purchase Order-Can Always Change Addresses") ||
                        hasAccess("Purchase Order-Can Always Change Details"));

        // Only a confirm result of 1 goes on to save. Any other answer returns true with nothing
        // saved, so callers treat it as success.
        if (canStillSave)
        {
            int result;
            String question = bundle.getString("POModuleClient.savePO.willNotUpdateQuickBooks.message",
                    AccountingModule.getAccountingDisplayName());
            result = DlgConfirm.showConfirmDialog(bundle.getString("POModuleClient.savePO.willNotUpdateQuickBooks.title",
                    AccountingModule.getAccountingDisplayName()), question);

            switch (result)
            {
                case 1:
                    break;
                default:
                    return true;
            }
        }

        boolean classTracking = SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean();
        boolean promptToAssignClasses = SystemPropertyConst.CLASS_PROMPT_TO_ASSIGN_CLASSES.getBoolean();

        if (classTracking && promptToAssignClasses)
        {
            for (POItem item : po.getPoItems())
            {
                // A class ID of 1 or less counts as unassigned. The first such item prompts once:
                // Yes skips any further checks and No aborts the save.
                if (item.getPoItemFPO().getQbClassId() <= 1)
                {
                    String msg = bundle.getString("POModuleClient.savePO.saveAnyway.message");
                    int status = UtilGui.showConfirmDialog(msg, bundle.getString("POModuleClient.savePO.itemsNotAssigned.title"), JOptionPane.YES_NO_OPTION);
                    if (status != JOptionPane.YES_OPTION)
                        return false;
                    else
                        break;
                }
            }
        }

        boolean prompt = SystemPropertyConst.CLASS_PROMPT_ALWAYS_PO.getBoolean();
        if (classTracking && prompt && !askedForThisPO)
        {
            // The flag is set before the dialog opens, so a Cancel also suppresses this prompt on
            // later saves while the flag stays true.
            askedForThisPO = true;

            FBComboBox<QBClassRowData> cboQBClass = new FBComboBox<>();
            cboQBClass.setFilter(new FBFilterQBClass(), QBClassRowData.getSettings());
            cboQBClass.setSelectedID(pnlQBClassID.getSelectedID());

            int result = UtilGui.showOptionDialog(cboQBClass,
                    bundle.getString("POModuleClient.savePO.specifyClass.message"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);

            if (result == JOptionPane.OK_OPTION)
            {
                pnlQBClassID.setSelectedID(cboQBClass.getSelectedID());
                updateItemsToClass();
            }
        }

        // getData copies the form into po, so the vendor check that follows reads po rather than
        // the combo.
        if (!getData()) return false;

        if (po.getPoFpo().getVendorId() == 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.selectAVendor.message"),
                            bundle.getString("POModuleClient.savePO.noVendor.title"));
            cboVendor.requestFocus();
            return false;
        }

        int selectedLG = lgLookupComboBox.getSelectedID();
        // The location group must be positive, while the combos checked below reject only negative
        // IDs, so an ID of 0 passes for them.
        if (selectedLG <= 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.locationGroupMustBeSelected.message"),
                            bundle.getString("POModuleClient.savePO.poSaveError.title"));
            lgLookupComboBox.requestFocus();
            return false;
        }

        if (shipTermsFBComboBox.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.invalidShippingTerm.message"),
                            bundle.getString("POModuleClient.savePO.shippingTermNotCorrect.title"));
            shipTermsFBComboBox.requestFocusInWindow();
            return false;
        }

        if (cboBuyer.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.invalidBuyer.message"),
                            bundle.getString("POModuleClient.savePO.buyerNotCorrect.title"));
            cboBuyer.requestFocusInWindow();
            return false;
        }

        if (paymentTermsLookupComboBox.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.savePO.selectPaymentTerms.message"), bundle.getString("POModuleClient.savePO.poSaveError.title"));
            paymentTermsLookupComboBox.requestFocus();
            return false;
        }

        if (cboFobPoint.getSelectedID() < 0) {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.savePO.selectFOB.message"),
                            bundle.getString("POModuleClient.savePO.poSaveError.title"));
            cboFobPoint.requestFocus();
            return false;
        }

        // A new order (ID of 0 or less), or one being issued, with no buyer gets the current user
        // as buyer.
        if ((issuePO || po.getPoFpo().getId() <= 0) && Util.isEmpty(po.getPoFpo().getBuyer()))
        {
            po.getPoFpo().setBuyer(getEveManager().getUserCredentials().getUsername(), getEveManager().getUserCredentials().getUserID());
        }

        // saveData reports its own failures in a dialog and returns nothing, so the title refresh,
        // the search and the true result below run whether or not the server save succeeded.
        saveData(issuePO);

        pnlTitle.setDetails(po.getNumber());
        executeSearch();

        return true;
    }

    private boolean validateRequiredFields()
    {
        if (txtPONumber.getText().isEmpty())
        {
            UtilGui.showMessageDialog("Please specify an order number.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Any negative carrier ID counts as no carrier.
        if (cboCarrier.getSelectedID() <= -1)
        {
            UtilGui.showMessageDialog("Please specify a carrier.", "Save Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Save/Store data to PO
     */
    private void saveData(boolean issuePO)
    {
        try
        {
            //now try to save
            PO.save(po, issuePO, memoPanel.getBase(), customFieldPanel.getData(), getEveManager());

            // The remembered class changes only when the selected class is active, but the
            // property is written back on every successful save. The cast requires the combo to
            // hold QBClassRowData.
            if (((QBClassRowData) pnlQBClassID.getComboBox().getSelectedData()).isActive())
            {
                lastQBClassID = po.getPoFpo().getQbClassId();
            }
            ClientProperties.setProperty("lastQBClassID", Integer.toString(lastQBClassID));
            ClientProperties.saveProperties();

            refreshControls();

            // The modified flag is cleared only after the save and refresh succeed. On an
            // exception it stays set, so a later save retries.
            getController().setModified(false);

        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.savePO.poError.title"));
        }
    }

    /**
     * Unissued a Purchase order
     */
    private void unissue()
    {
        try
        {
            // Unissue works only on a saved, valid order. The custom field check uses the same
            // argument as a plain save.
            if (getController().isModified() || !checkContents() || !memoPanel.checkContents() || !customFieldPanel.isPanelValid(true))
            {
                UtilGui.showErrorMessageDialog(bundle.getString("POModuleClient.unissue.mustBeSavedFirst.message"), bundle.getString("POModuleClient.unissue.savePurchaseOrder.title"));
                return;
            }

            // po is replaced with the returned order, which the null check below allows for.
            po = po.unissue();

            saveTableGuiSettings();
            refreshControls();
            btnIssue.setText(bundle.getString("POModuleClient.unissue.setIssueButtonText"));
            btnIssue.setIcon(new ImageIcon(getClass().getResource("/icon24/textanddocuments/documents/document_out.png")));
            btnIssue.setToolTipText(bundle.getString("POModuleClient.unissue.mustBeSavedFirst.setIssueButtonToolTip"));

            getController().setModified(false);
            setDeleteButton();
            if (po != null && po.getType() == POTypeConst.DROP_SHIP.getId()) {
                disableForDropShip();
            }
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog(e.getMessage(),
                    bundle.getString("POModuleClient.unissue.purchaseOrderError.title"));
        }
    }

    private void refreshControls()
    {
        setData();

        boolean controls = false;

        // Open statuses get edit mode 10 with controls enabled, and closed ones get 20 with
        // controls disabled. Any status not listed keeps the current edit mode and gets controls
        // disabled.
        switch (POStatusConst.getConstant(po.getStatusID()))
        {
            case BID_REQUEST:
            case ISSUED:
            case PICKING:
            case PARTIAL:
            case PICKED:
                setEditMode(10);
                controls = true;
                break;
            case FULFILLED:
            case CLOSED_SHORT:
            case VOID:
                setEditMode(20);
                controls = false;
                break;
        }

        // The flag is reset before the scan and set true if any item has left ENTERED status.
        theresAnInProgressItem = false;
        for (POItem poItem : po.getPoItems())
        {
            if (poItem.getPoItemFPO().getStatusId() != POItemStatusConst.ENTERED.getId())
            {
                theresAnInProgressItem = true;
                break;
            }
        }

        enableControls(controls);
        enablePartAdd(controls);

        // This runs after enableControls so that, for these in-progress statuses, btnSave ends up
        // following edit rights rather than the general control state.
        switch (POStatusConst.getConstant(po.getStatusID()))
        {
            case PICKING:
            case PARTIAL:
            case PICKED:
                btnSave.setEnabled(hasEditRights);
                break;
        }
    }

    private void enableFulfillable()
    {
        boolean fulfillable = false;

        int lineItem = getSelectedPOItemLineNum();

        // A line number of 0 or less means no item is selected, so fulfilment stays disabled.
        if (lineItem > 0)
        {
            fulfillable = po.isItemFulfillable(lineItem);
        }

        //if the user doesn't have rights to edit this po they cannot fulfill items either
        fulfillable = fulfillable && hasEditRights;

        btnFulfillItem.setEnabled(fulfillable);
        fulfillItemMenuItem.setEnabled(fulfillable);
    }

    /**
     * Delete a Purchase order
     */
    private void deleteData(List<Integer> selectedIdsToCloseShort)
    {
        try
        {
            //if the po is in an editable state, then it can be deleted
            switch (POStatusConst.getConstant(po.getStatusID()))
            {
                case BID_REQUEST:
                    if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.deleteData.areYouSure.message", po.getNumber()),
                            bundle.getString("POModuleClient.deletePoTitle"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        EVEvent event = getEveManager().createRequest("Purchase Order", "deletePO", getModuleName(), "Delete");
                        event.addObject("po", po.getPoFpo());
                        handleEvent(getEveManager().sendAndWait(event));
                        setEditMode(20);
                        enableControls(false);
                    }
                    break;
                case ISSUED:
                case PARTIAL:
                    voidData(selectedIdsToCloseShort);
                    break;
                case FULFILLED:
                case CLOSED_SHORT:
                    UtilGui.showMessageDialog
                            (bundle.getString("POModuleClient.deleteData.poCannotBeDeleted.message1", po.getNumber(), POStatusConst.getConstant(po.getStatusID())),
                                    bundle.getString("POModuleClient.deletePoTitle"),
                                    JOptionPane.ERROR_MESSAGE);
                    break;
            }
        }
        catch (Exception e)
        {
            // The exception message is dropped and only the generic text is shown.
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.deleteData.unableToStoreDataError.message"),
                            bundle.getString("POModuleClient.deleteData.unableToStoreDataError.title"));
        }
    }

    /**
     * Void a Purchase order
     *
     * @param selectedIdsToCloseShort - po item ids to close short
     */
    private void voidData(List<Integer> selectedIdsToCloseShort)
    {
        try
        {
            // ISSUED orders are voided whole and PARTIAL orders are closed short. Statuses not
            // listed here do nothing.
            switch (POStatusConst.getConstant(po.getStatusID()))
            {
                case BID_REQUEST:
                case FULFILLED:
                case CLOSED_SHORT:
                case VOID:
                    UtilGui.showMessageDialog(
                            bundle.getString("POModuleClient.voidData.poCannonBeClosed.message1", po.getNumber(), POStatusConst.getConstant(po.getStatusID())),
                            bundle.getString("POModuleClient.deletePoTitle"), JOptionPane.ERROR_MESSAGE);
                    break;

                case ISSUED:
                    if (UtilGui.showConfirmDialog(bundle.getString("POModuleClient.voidData.areYouSureYouWantToVoid.message", po.getNumber()),
                            bundle.getString("POModuleClient.voidPoTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {
                        EVEvent event = getEveManager().createRequest("Purchase Order", "voidPO", getModuleName(), "Edit");
                        event.addObject("po", po.getPoFpo());
                        handleEvent(getEveManager().sendAndWait(event));
                        setEditMode(20);
                        enableControls(false);
                    }
                    break;
                case PARTIAL:
                    if (UtilGui.showConfirmDialog(
                            bundle.getString("POModuleClient.voidData.areYouSureYouWantToCloseShort.message", getSelectedPOItemNum(selectedIdsToCloseShort)),
                            bundle.getString("POModuleClient.voidData.areYouSureYouWantToCloseShort.title"),
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    {

                        EVEvent event = getEveManager().createRequest("Purchase Order", "closeShort", getModuleName(), "Edit");
                        event.addObject("po", po.getPoFpo());
                        // A null list sends the request without an item list.
                        if (selectedIdsToCloseShort != null)
                        {
                            event.addList(KeyConst.PO_ITEM_LIST, selectedIdsToCloseShort);
                        }
                        // The controls are locked only when handleEvent returns false. The delete
                        // and void branches lock them without checking the result.
                        if (!handleEvent(getEveManager().sendAndWait(event)))
                        {
                            setEditMode(20);
                            enableControls(false);
                            enableContextMenuAndSideButtons(null);
                        }
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            UtilGui.showErrorMessageDialog
                    (bundle.getString("POModuleClient.voidData.unableToStoreDataError.message"),
                            bundle.getString("POModuleClient.voidData.unableToStoreDataError.title"));
        }
    }

    /**
     * Clear controls to default settings
     */
    protected void clearData()
    {
        po.clearData();
        pnlTitle.clearReloadMessage();
        memoPanel.clearMemos();
        // The new-item quantity resets to one and the part selection is cleared with -1.
        quantityFormattedTextField.setQuantity(Quantity.quantityOne);
        pnlPart.setSelectedID(-1);

        pnlDropbox.clearData();

        // setData runs after po.clearData so the controls show the cleared order.
        setData();
        resetMinimumOrderInfo(null);
    }

    @Override
    public void executeSearch()
    {
        poSearchPanel.executeSearch();
    }
}
