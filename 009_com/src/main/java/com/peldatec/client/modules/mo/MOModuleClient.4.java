package com.peldatec.client.modules.mo;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.location.data.LocationFBRowData;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.mo.data.MOSearchRowData;
import com.peldatec.client.modules.mo.data.WoCategoryRowTreeData;
import com.peldatec.client.modules.mo.wizards.automo.AutoMOWizard;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.data.location.LocationUtil;
import com.peldatec.common.swing.calendar.panels.AssignedUsersPanel;
import com.peldatec.common.swing.mo.panels.MOSearchPanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.button.FBSideToolbarButton;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBTreeComboBox;
import com.dortevia.gui.misc.FBTabbedPane;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextArea;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.OpenModuleActionTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.dortevia.sdk.constants.wo.MOItemStatusConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.UtilXML;
import com.dortevia.util.exception.ExceptionMainFree;
import com.dortevia.util.logging.FBLogger;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client module for manufacture orders. At most one of selectedWO and selectedMOItem is set,
 * matching the single selected work-order row. While loading is true, selection changes skip
 * validation and saving.
 */
public class MOModuleClient extends ClientModuleImpl {
    protected MO mo;
    protected WO selectedWO;
    protected MOItem selectedMOItem;
    protected boolean loading;
    private static final Logger LOGGER = FBLogger.getLogger(MOModuleClient.class);
    private boolean unissue;
    protected FBTableModel<WORowData> tblWorkOrdersModel;


    @Override
    public void executeSearch() {
        this.pnlMOSearch.executeSearch();
    }

    /**
     * Loads or creates an MO for the given action. Returns false if pending changes are not saved
     * or the lookup throws.
     */
    public boolean showModule(String moduleName, String action, Map<String, String> params) {
        this.showModule("Manufacture Order");
        int act = OpenModuleActionTypeConst.getConstant(action);
        switch (act) {
            case 10: {
                if (!this.saveAnyChanges(1)) {
                    return false;
                }
                // If an MO is passed as XML, it is loaded instead of creating a new one.
                if (params.containsKey("mo")) {
                    MO mo = (MO)UtilXML.getObject(params.get("mo"), MOImpl.class);
                    this.loadMO(mo);
                    break;
                }
                this.mo = MOModule.createNewMO(this.getEveManager());
                this.loadMO(this.mo);
                this.getController().setModified(true);
                break;
            }
            case 20: {
                String moNum;
                if (!this.saveAnyChanges(1)) {
                    return false;
                }
                moNum = params.get("Number");
                try {
                    EVEvent request = this.getEveManager().createRequest("Manufacture Order", "getMO");
                    request.addObject("moNum", (Object)moNum);
                    EVEvent response = this.getEveManager().sendAndWait(request);
                    // Response type 201 is passed to handleException. Any other response is read
                    // as holding the MO.
                    if (response.getMessageType() == 201) {
                        this.handleException(response);
                    } else {
                        this.mo = (MO)response.getObject("mo");
                        this.loadMO(this.mo);
                        this.getController().setModified(false);
                    }
                }
                catch (ExceptionMainFree e) {
                    return false;
                }
                // An MO passed as XML is loaded after the lookup, so it replaces the one just
                // fetched.
                if (params.containsKey("mo")) {
                    MO mo = (MO)UtilXML.getObject(params.get("mo"), MOImpl.class);
                    this.loadMO(mo);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Checks the detail fields of the current row. Item rows need a quantity of at least 1, a
     * priority and a scheduled date. WO rows need a location and a priority. With no row selected,
     * it always passes.
     */
    protected boolean validateWO() {
        int rowId = 0;

        if (selectedWO != null) {
            rowId = selectedWO.getID();
        } else if (selectedMOItem != null) {
            // Rows for MO items are keyed by the negated item ID, so item 12 is row -12. A WO row
            // uses its own ID. An item row and a WO row can therefore share one table without
            // their IDs clashing.
            rowId = selectedMOItem.getID() * -1;
        }

        if (selectedMOItem != null) {
            if (txtWOQty.getInt() < 1) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("a.quantity.greater.than.zero.is.required", new Object[0]), this.resourceBundle.getString("quantity.required", new Object[0]), 0);
                // The failed row is reselected without firing the selection listener. The user
                // stays on the invalid row, and validateWO is not entered again.
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                txtWOQty.requestFocusInWindow();
                return false;
            }
            if (this.cboPriority.getSelectedID() < 0) {
                UtilGui.showMessageDialog("The priority is required.", "Priority Required", 0);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboPriority.requestFocusInWindow();
                return false;
            }
            Date dateScheduled = this.cboWODateScheduled.getDate();
            if (dateScheduled == null) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("the.scheduled.date.is.required", new Object[0]), this.resourceBundle.getString("date.scheduled.required", new Object[0]), 0);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboWODateScheduled.requestFocusInWindow();
                return false;
            }
        }

        if (selectedWO != null) {
            LocationFBRowData locationData = (LocationFBRowData)this.cboWOLocation.getSelectedData();
            if (locationData == null) {
                UtilGui.showMessageDialog(this.resourceBundle.getString("the.location.is.required", new Object[0]), this.resourceBundle.getString("location.required", new Object[0]), 0);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboWOLocation.requestFocusInWindow();
                return false;
            }
            if (this.cboPriority.getSelectedID() < 0) {
                UtilGui.showMessageDialog("The priority is required.", "Priority Required", 0);
                tblWorkOrdersModel.setSelectedIDIgnoreSelectionListener(rowId);
                this.cboPriority.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the detail fields into the selected item or WO. With neither selected, it does
     * nothing.
     */
    protected void saveWO() {
        if (this.selectedWO == null) {
            if (this.selectedMOItem != null) {
                this.selectedMOItem.setQbClassID(this.pnlWOClass.getSelectedID());
                this.selectedMOItem.setPriorityID(this.cboPriority.getSelectedID());
                this.selectedMOItem.setDateScheduled(this.cboWODateScheduled.getDate());
                this.selectedMOItem.setDateScheduledToStartFromDateScheduled();
                this.selectedMOItem.setInstructionNote(this.txtWONotes.getText());
                Quantity newQty = new Quantity(this.txtWOQty.getInt());
                // updateMOItemQtys runs before setQtyToFulfill, so it is passed both the old and
                // the new quantity. Swapping these two lines would make it see no change.
                if (!this.selectedMOItem.getQtyToFulfill().equals(newQty)) {
                    ArrayList<MOItem> moItems = this.getMOItemsFromPanel();
                    MOModule.updateMOItemQtys(this.selectedMOItem.getID(), moItems, this.selectedMOItem.getQtyToFulfill(), newQty);
                    this.selectedMOItem.setQtyToFulfill(newQty);
                }
                this.tblWorkOrders.repaint();
            }
            return;
        }
        this.selectedWO.setNum(this.txtWONumber.getText().trim());
        LocationFBRowData locationData = (LocationFBRowData)this.cboWOLocation.getSelectedData();
        // This assumes a location is selected. validateWO rejects a WO row with no location before
        // a selection change reaches this point.
        this.selectedWO.setLocation(LocationUtil.getLocationFromLocationSearch(locationData.getLocationSearch()));
        this.selectedWO.setPriorityID(this.cboPriority.getSelectedID());
        this.selectedWO.setAssignedUsers(this.pnlAssignedUsers.getUserList());
        this.selectedWO.setDateScheduled(this.cboWODateScheduled.getDate());
        this.selectedWO.setQbClass(this.pnlWOClass.getComboBox().getSelectedText());
        this.selectedWO.setQbClassID(this.pnlWOClass.getSelectedID());
        this.selectedWO.setNote(this.txtWONotes.getText());
        this.selectedWO.setCustomerID(this.pnlCustomer.getSelectedCustomerID());
        this.selectedWO.setCalCategoryId(this.cboCalCategory.getSelectedID());
        this.tblWorkOrders.repaint();
    }

    private UtilResourceBundle resourceBundle = new UtilResourceBundle();

    private boolean editing = false;

    private void btnSearchViewActionPerformed() {
        this.loadSelectedMO();
    }

    private void btnNewActionPerformed() {
        if (!this.saveAnyChanges(1)) {
            return;
        }
        this.mo = MOModuleClient.createNewMO(this.getEveManager());
        this.loadMO(this.mo);
        this.btnDelete.setEnabled(false);
        this.tabContent.setSelectedComponent(this.pnlGeneral);
        this.txtQAQty.requestFocus();
        this.getController().setModified(true);
    }


    /**
     * Builds a new MO under the default location group. Only the group's ID, default class and
     * name are copied into a fresh group object. The MO's class defaults to that group's class.
     */
    public static MO createNewMO(EVEManager eveManager) {
        MO newMO = MOModule.createNewMO(eveManager);

        LocationGroupImpl lg = new LocationGroupImpl();
        LocationGroupImpl lgItem = LocationGroupModuleClient.getDefaultLocationGroup(eveManager);
        lg.setLocationGroupID(lgItem.getId());
        lg.setDefaultQBClassID(lgItem.getDefaultQBClassID());
        lg.setLocationGroupName(lgItem.getLocationGroupName());
        newMO.setLocGroup(lg);

        newMO.setQbClassID(lgItem.getDefaultQBClassID());
        return newMO;
    }

    private void btnIssueActionPerformed() {
        MO mo = this.getMO(true, true);
        // An MO that is already issued is accepted and saved again. getMO may return null, in
        // which case nothing happens.
        if (mo != null && (mo.getStatus() == MOStatusConst.ENTERED || mo.getStatus() == MOStatusConst.ISSUED)) {
            mo.setStatus(MOStatusConst.ISSUED);
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            }
        }
    }

    private void btnUnissueActionPerformed() {
        if (this.getController().isModified()) {
            // Unissue works only on a saved MO. Unsaved edits would otherwise be written along
            // with the status change.
            UtilGui.showMessageDialog(this.resourceBundle.getString("the.manufacture.order.has.been.modified.and.must.be.saved.before.it.can.be.unissued", new Object[0]), this.resourceBundle.getString("save.manufacture.order", new Object[0]), 0);
            return;
        }
        MO mo = this.getMO();
        if (mo.getStatus() == MOStatusConst.ISSUED) {
            mo.setStatus(MOStatusConst.ENTERED);
            // The unissue flag is set before saving, and nothing in this class clears it.
            this.unissue = true;
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            } else {
                // If the save fails, the in-memory status goes back to ISSUED so it still matches
                // the stored MO.
                mo.setStatus(MOStatusConst.ISSUED);
            }
        }
    }

    private void btnSaveActionPerformed() {
        if (this.getController().isModified() && this.saveMO(this.getMO(), true)) {
            this.pnlMOSearch.executeSearch();
        }
    }

    private void btnDeleteActionPerformed() {
        // Only a confirm result of 0 goes on to delete. Any other answer cancels.
        if (UtilGui.showConfirmDialog(this.resourceBundle.getString("are.you.sure.you.want.to.delete", new Object[0]), this.resourceBundle.getString("delete.mo", new Object[0]), 0) != 0) {
            return;
        }
        // An MO that has never been saved has an ID below 1 and cannot be deleted on the server.
        if (this.mo.getID() < 1) {
            UtilGui.showMessageDialog(this.resourceBundle.getString("unable.to.delete.manufacture.order.the.manufacture.order.must.be.saved.first", new Object[0]), this.resourceBundle.getString("unable.to.delete", new Object[0]), 2);
            return;
        }
        EVEvent request = this.getEveManager().createRequest("Manufacture Order", "deleteMO");
        request.add("moID", this.mo.getID());
        EVEvent response = this.getEveManager().sendAndWait(request);
        if (response.getMessageType() == 201) {
            this.handleException(response);
        } else {
            this.clearControls();
            this.refreshMainToolbar();
            this.enableAllControls(false);
            this.getController().setModified(false);
            this.executeSearch();
        }
    }

    private void btnCloseShortActionPerformed() {
        if (UtilGui.showConfirmDialog(this.resourceBundle.getString("are.you.sure.you.want.to.close.short", new Object[0]), this.resourceBundle.getString("close.short.mo", new Object[0]), 0) != 0) {
            return;
        }
        MO mo = this.getMO();
        // Close short is allowed for partial or fulfilled MOs. It is also allowed for an entered
        // MO whose sales order has reached at least the fulfilled status.
        if (mo.getStatus() == MOStatusConst.PARTIAL || mo.getStatus() == MOStatusConst.FULFILLED || mo.getStatus().isEntered() && mo.getSO() != null && mo.getSO().getStatus() >= SOStatusConst.FULFILLED.getId()) {
            mo.setStatus(MOStatusConst.CLOSED_SHORT);
            if (this.saveMO(mo, true)) {
                this.pnlMOSearch.executeSearch();
            } else {
                mo.setStatus(MOStatusConst.PARTIAL);
            }
        }
    }

    private void pnlMOSearchMouseClicked(MouseEvent e) {
        if (e.getComponent() instanceof JTable) {
            switch (e.getButton()) {
                case 1: {
                    // A single left click does nothing; a double click opens the MO. Middle and
                    // right clicks show the popup menu.
                    if (e.getClickCount() != 2) break;
                    this.loadSelectedMO();
                    break;
                }
                case 3:
                case 2: {
                    this.setSearchPopupMenuControls();
                    this.popSearch.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }

    private void setSearchPopupMenuControls() {
        boolean issue = false;
        boolean unissue = false;
        // Any entered row enables Issue and any issued row enables Unissue. Both also need the
        // Issue right, and an empty selection disables both.
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MOStatusConst moStatus = MOStatusConst.getConst(rowData.getMO().getStatusID());
            switch (moStatus) {
                case ENTERED: {
                    issue = true;
                    break;
                }
                case ISSUED: {
                    unissue = true;
                }
            }
        }
        this.mniIssue.setEnabled(issue && this.hasAccess("Manufacture Order-Issue"));
        this.mniUnissue.setEnabled(unissue && this.hasAccess("Manufacture Order-Issue"));
    }

    private void mniIssueActionPerformed() {
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MO mo = this.getManufactureOrder(rowData);
            // Each MO is fetched again from the server rather than taken from the search row. Rows
            // that cannot be loaded or are in the wrong status are skipped.
            if (mo == null || mo.getStatus() != MOStatusConst.ENTERED && mo.getStatus() != MOStatusConst.ISSUED) continue;
            mo.setStatus(MOStatusConst.ISSUED);
            this.saveMO(mo, false);
        }
        // The search is refreshed once, after all selected rows are processed.
        this.pnlMOSearch.executeSearch();
    }

    private void mniUnissueActionPerformed() {
        for (MOSearchRowData rowData : this.pnlMOSearch.getSelectedRowsData()) {
            MO mo = this.getManufactureOrder(rowData);
            if (mo == null || mo.getStatus() != MOStatusConst.ISSUED) continue;
            mo.setStatus(MOStatusConst.ENTERED);
            this.unissue = true;
            this.saveMO(mo, false);
        }
        this.pnlMOSearch.executeSearch();
    }

    private MO getManufactureOrder(MOSearchRowData rowData) {
        EVEvent request = this.getEveManager().createRequest("Manufacture Order", "getMO");
        request.add("moID", rowData.getID());
        EVEvent response = this.getEveManager().sendAndWait(request);
        return (MO)response.getObject("mo", MO.class);
    }

    private void btnWOStartActionPerformed() {
        try {
            // Pending detail edits are pushed into the selected WO or item first. Only then does
            // saveAnyChanges persist them.
            this.saveWO();
            ArrayList<WORowData> data = this.tblWorkOrdersModel.getSelectedRowsData();
            // Starting needs exactly one selected row.
            if (data.size() != 1) {
                return;
            }
            if (!this.saveAnyChanges(1, true)) {
                return;
            }
            // The selection is read again because the save may have reloaded the table. The row
            // index is kept so the same position can be restored afterwards.
            data = this.tblWorkOrdersModel.getSelectedRowsData();
            int selectedIndex = this.tblWorkOrdersModel.getSelectedRowIndex();
            for (WORowData woRowTreeData : data) {
                WO wo = woRowTreeData.getWO();
                // WOs already at or past STARTED are skipped.
                if (wo.getStatus().getId() >= WOStatusConst.STARTED.getId()) continue;
                // The WO goes through an XML round trip, so the wizard edits a copy. If the wizard
                // is cancelled, the table's WO is left untouched.
                WO newWO = (WO)UtilXML.getObject(wo.getXml(), WOImpl.class);
                WOSaveWizard wiz = new WOSaveWizard(this.baseFrame, this.getEveManager(), this.reportViewer, (WO)newWO, WOStatusConst.STARTED, this.mo);
                if (!wiz.showWizard(false)) continue;
                // The MO is reloaded before the reports are run, so the table reflects the started
                // WO.
                this.loadMO(this.mo.getID(), false);
                wiz.doReports();
            }
            this.tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
            this.tblWorkOrdersSelectionChanged();
        } catch (Exception e) {
            LOGGER.log(Level.ERROR, e.getMessage(), e);
        }
    }

    protected void btnWOFinishActionPerformed() {
        this.saveWO();
        List<WORowData> data = this.tblWorkOrdersModel.getSelectedRowsData();
        // Finishing needs exactly one selected row.
        if (data.size() != 1) {
            return;
        }
        if (!this.saveAnyChanges(1, true)) {
            return;
        }
        this.tblWorkOrdersModel.setSelectedID(data.get(0).getID());// reselect the row, the save may have reloaded the table
        data = this.tblWorkOrdersModel.getSelectedRowsData();
        int selectedIndex = this.tblWorkOrdersModel.getSelectedRowIndex();
        WO wo = data.get(0).getWO();

        this.finishWo(wo);
        this.tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
        this.tblWorkOrdersSelectionChanged();
    }

    private void btnAutoMOActionPerformed() {
        AutoMOWizard wizAutoMO = new AutoMOWizard(this.getEveManager(), this.baseFrame, this);
        if (wizAutoMO.showWizard(false)) {
            this.executeSearch();
        }
    }

    protected void tblWorkOrdersSelectionChanged() {
        // The modified flag is saved here and restored at the end. Filling the detail fields for
        // the new row must not mark the MO as changed.
        boolean isModified = this.getController().isModified();
        if (!this.loading) {
            // If validation fails, this returns early. The previous row's details stay on screen,
            // and editing is never set to true.
            if (!this.validateWO()) {
                return;
            }
            this.saveWO();
        }
        this.editing = true;
        this.selectedWO = null;
        this.selectedMOItem = null;
        List<WORowData> list = this.tblWorkOrdersModel.getSelectedRowsData();
        this.enableWOControls(list);
        this.clearWODetails();
        // With no rows selected, details and WO controls are disabled. With several rows, only the
        // details are disabled.
        if (list.size() < 1) {
            this.enableWODetails(false);
            this.disableWOControls();
        } else if (list.size() > 1) {
            this.enableWODetails(false);
        } else if (list.get(0).getWO() != null) {
            this.selectedWO = list.get(0).getWO();
            if (this.selectedWO.getStatus().getId() < WOStatusConst.FULFILLED.getId()) {
                this.enableWODetails(true);
                boolean canFinish = this.hasAccess("Manufacture Order-WO Finish");
                // A user with the Finish right but not the Start right can only finish a WO that
                // has already been started. Otherwise finishing would also start it.
                if (canFinish && !this.hasAccess("Manufacture Order-WO Start") && this.selectedWO.getStatus().getId() < WOStatusConst.STARTED.getId()) {
                    canFinish = false;
                }
                this.btnWOFinish.setEnabled(canFinish);
                this.menuItemWOFinish.setEnabled(canFinish);
            } else {
                this.enableWODetails(false);
            }
            this.btnQuickFulfill.setEnabled(this.hasAccess("Manufacture Order-Quick Fulfill"));
            this.txtWONumber.setText(this.selectedWO.getNum());
            this.txtWOQty.setInt(this.selectedWO.getQtyOrdered());
            // A WO's quantity is shown but never edited here.
            this.txtWOQty.setEnabled(false);
            this.cboWOLocation.setSelectedID(this.selectedWO.getLocationID());
            this.cboPriority.setSelectedID(this.selectedWO.getPriorityID());
            this.pnlAssignedUsers.setUserList(this.selectedWO.getAssignedUsers());
            this.cboWODateScheduled.setDate(this.selectedWO.getDateScheduled());
            this.pnlWOClass.setSelectedID(this.selectedWO.getQbClassID());
            this.txtWONotes.setText(this.selectedWO.getNote());
            this.pnlCustomer.setSelectedCustomerID(this.selectedWO.getCustomerID());
            this.cboCalCategory.setSelectedID(this.selectedWO.getCalCategoryId());
        } else {
            this.selectedMOItem = list.get(0).getMOItem();
            this.tblWorkOrdersSelectionChangedCheckClosedShort(this.selectedMOItem, list);
        }
        this.editing = false;
        this.getController().setModified(isModified);
    }

    protected void tblWorkOrdersSelectionChangedCheckClosedShort(MOItem selectedMOItem, List<WORowData> list) {
        this.enableWODetails(false);
        // The quantity is truncated to a whole number, so 2.75 shows as 2.
        this.txtWOQty.setInt((int)selectedMOItem.getQtyToFulfill().doubleValue());
        this.cboWODateScheduled.setDate(selectedMOItem.getDateScheduled());
        this.pnlWOClass.setSelectedID(selectedMOItem.getQbClassID());
        this.cboPriority.setSelectedID(selectedMOItem.getPriorityID());
        this.txtWONotes.setText(selectedMOItem.getInstructionNote());
        // Closed-short items stay read-only. Other items are editable only with the WO Edit right.
        if (selectedMOItem.getStatus() != MOItemStatusConst.CLOSED_SHORT) {
            this.enableWOControls(list);
            this.txtWOQty.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.cboWODateScheduled.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.pnlWOClass.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
            this.cboPriority.setEnabled(this.hasAccess("Manufacture Order-WO Edit"));
        }
    }

    @Override
    public int getObjectId() {
        // Returns 0 when no MO is loaded.
        if (this.mo == null) {
            return 0;
        }
        return this.mo.getID();
    }

    private MOSearchPanel pnlMOSearch;
    private FBTabbedPane tabContent;
    private JPanel pnlGeneral;
    private FBTextFieldInt txtQAQty;
    protected FBTable tblWorkOrders;
    private FBSideToolbarButton btnWOFinish;
    private JTextField txtWONumber;
    private FBTreeComboBox<WoCategoryRowTreeData> cboCalCategory;
    protected FBTextFieldInt txtWOQty;
    private PPStringCustomerID pnlCustomer;
    protected FBDateComboBox cboWODateScheduled;
    private FBComboBox<LocationFBRowData> cboWOLocation;

    protected FBConstComboBox<PriorityConst> cboPriority;
    protected PPStringQBClassID pnlWOClass;
    private AssignedUsersPanel pnlAssignedUsers;
    protected FBTextArea txtWONotes;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnQuickFulfill;
    private JMenuItem menuItemWOFinish;
    private JPopupMenu popSearch;
    private JMenuItem mniIssue;
    private JMenuItem mniUnissue;
}
