package com.peldatec.client.modules.mo;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.mo.data.MOItemRowTreeData;
import com.peldatec.client.modules.mo.data.WOItemRowTreeData;
import com.peldatec.client.modules.mo.panels.PnlMOItems;
import com.peldatec.client.modules.mo.wizards.additem.MOItemAddWizard;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.client.modules.wo.data.WORowData;
import com.peldatec.common.swing.swingutil.DlgConfirm;
import com.peldatec.common.swing.swingutil.RefreshTitlePanel;
import com.peldatec.common.swing.swingutil.parampanels.PPStringBOMNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.WOModule;
import com.peldatec.util.DateUtil;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.gui.button.FBMainToolbarButton;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.rowdata.SortOrderAdjustments;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilResourceBundle;
import com.dortevia.util.logging.FBLogger;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Client module for manufacture orders. It keeps the work order table, the WO details tree and the
 * MO items panel in step with the MO being edited.
 */
public class MOModuleClient extends ClientModuleImpl {
    
    protected FBTableModel<WORowData> tblWorkOrdersModel;
    private static final Logger LOGGER = FBLogger.getLogger(MOModuleClient.class);
    
    protected MO mo;
    private FBTreeTableModel<WOItemRowTreeData> tblWODetailsModel;
    
    protected boolean loading;
    private boolean editing = false;
    
    private UtilResourceBundle resourceBundle = new UtilResourceBundle();
    private RefreshTitlePanel pnlTitle;
    private PPStringLocationGroupID cboLocationGroup;
    private PPStringQBClassID pnlClass;
    private FBTextFieldInt txtQAQty;
    private PPStringBOMNum cboQABOM;
    protected FBTable tblWorkOrders;
    protected FBDateComboBox cboWODateScheduled;
    
    private PnlMOItems pnlMOItems;
    
    private FBMainToolbarButton btnIssue;
    private FBMainToolbarButton btnUnissue;
    private FBMainToolbarButton btnSave;
    private FBMainToolbarButton btnDelete;
    private FBMainToolbarButton btnCloseShort;
    private FBMainToolbarButton btnMoToPo;
    private FBMainToolbarButton btnQuickFulfill;
    private FBMainToolbarButton btnDuplicate;
    
    
    /**
     * Shows the reload message and disables the toolbar buttons.
     */
    public void showReloadMessage() {
        // Every toolbar action is disabled until a reload, so none of them can run against the
        // data now on screen.
        pnlTitle.showReloadMessage(true, this);
        btnIssue.setEnabled(false);
        btnUnissue.setEnabled(false);
        btnSave.setEnabled(false);
        btnDelete.setEnabled(false);
        btnCloseShort.setEnabled(false);
        btnMoToPo.setEnabled(false);
        btnQuickFulfill.setEnabled(false);
        btnDuplicate.setEnabled(false);
    } // showReloadMessage
    
    
    //=========================================================================//
    //==================== Listener Methods ===================================//
    //=========================================================================//
    
    
    private void btnDuplicateActionPerformed() {
        if (mo == null) {
            return;
        }
        // The ID is read before saving. A value below 1 means the MO has not been stored yet.
        int moID = mo.getID();
        if (DlgConfirm.showConfirmDialog(resourceBundle.getString("duplicate.manufacture.order"), resourceBundle.getString("are.you.sure.you.want.to.duplicate.this.manufacture.order")) != 1) {
            return;
        }
        // The second argument is true only for an unsaved MO. In that case this call has to store
        // it before the server can duplicate it by ID.
        if (!saveAnyChanges(1, moID < 1)) {
            return;
        }
        if (moID < 1) {
            // The MO was just saved, reset the moID
            if (mo == null || mo.getID() < 1) {
                return;
            }
            moID = mo.getID(); // Use the saved MO's ID rather than the temporary one
        }
        // The server copies the MO by ID. The copy it returns replaces the current MO on screen.
        EVEvent request = getEveManager().createRequest("Manufacture Order", "duplicateMO");
        request.add("moID", moID);
        EVEvent response = getEveManager().sendAndWait(request);
        // Message type 201 marks an error response. This check is used the same way for every
        // request in this class.
        if (response.getMessageType() == 201) {
            handleException(response);
        } else {
            MO mo = (MO) response.getObject("mo");
            loadMO(mo);
        }
        // The search results are refreshed whether or not the duplicate succeeded.
        executeSearch();
    } // btnDuplicateActionPerformed

    
    private void btnCostActionPerformed() {
        // The report is loaded by MO number, so the MO must be saved first.
        if (mo.getID() < 1) {
            UtilGui.showMessageDialog(resourceBundle.getString("the.manufacture.order.must.be.saved.before.calculating.cost"), resourceBundle.getString("mo.requires.save"), 2);
            return;
        }
        boolean success;
        // The finally block puts the cursor back even if loading the report throws.
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("moNum", mo.getNum());
            success = reportViewer.loadReport("Manufacture Order Projected Cost", params, null);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
        if (success) {
            reportViewer.viewDialog();
        }
    } // btnCostActionPerformed

    
    /**
     * Gets the parts from the selected BOM
     */
    private void btnQABOMAddActionPerformed() {
        // A quantity of zero or less skips the wizard. The field is still reset to 1 and the
        // module is still marked modified.
        Quantity qty = new Quantity(txtQAQty.getInt());
        if (qty.greaterThan(0)) {
            // With no BOM selected, this returns before the field reset and before the modified
            // flag is set.
            if (cboQABOM.getSelectedRowData() == null) {
                return;
            }
            BOMCache bom = cboQABOM.getSelectedRowData().getBOM();
            // Add the BOM through the wizard
            MOAddBOMWizard wizMONew = new MOAddBOMWizard(bom, qty, mo.getDateScheduled(), this);
            if (wizMONew.showWizard(false)) {
                ArrayList<MOItem> moItems = wizMONew.getNewMoItems(); // And set in tblWorkOrders
                addMOItemsToWOTable(moItems);
                cboQABOM.setSelectedID(-1);
            }
        }
        txtQAQty.setInt(1);
        txtQAQty.requestFocus();
        cboQABOM.setDropDownVisible(false);
        getController().setModified(true);
    } // btnQABOMAddActionPerformed
    
    
    private void addMOItemsToWOTable(ArrayList<MOItem> moItems) {
        // The first item is taken as the parent build, so the list must not be empty.
        MOItem parentItem = moItems.get(0);
        // The parent is sorted after every existing BOM-type row. For example, BOM rows with sort
        // orders 1 and 3 give the new parent 4. With no BOM rows it gets 1.
        int largestParentSortID = 1;
        for (MOItemRowTreeData row : pnlMOItems.getTableModel().getTableData()) {
            if (row.getMOItem().getType() == BOMItemTypeConst.BOM && row.getSortOrder() >= largestParentSortID) {
                largestParentSortID = row.getSortOrder() + 1;
            }
        }
        parentItem.setSortID(largestParentSortID);
        // A class already set on the parent is kept. Only an unset one (0 or less) takes the
        // header's class.
        if (parentItem.getQbClassID() <= 0) {
            parentItem.setQbClassID(pnlClass.getSelectedID());
        }
        for (MOItem moItem : moItems) {
            MOItemRowTreeData row = new MOItemRowTreeData(moItem, this, pnlMOItems.getTableModel(), mo.getStatus().isIssued());
            pnlMOItems.getTableModel().addRow(row);
        }
        // Renumbers sort orders after the new rows have been appended.
        SortOrderAdjustments.reindexRowTreeDataSort(pnlMOItems.getTableModel().getTableData());
        // Now add the WOs
        for (MOItem moItem : moItems) {
            if (moItem.getType() == BOMItemTypeConst.BOM) {
                WORowData row = new WORowData(moItem, this);
                tblWorkOrdersModel.addRow(row);
                tblWorkOrdersModel.setSelectedID(row.getID());
                tblWorkOrdersSelectionChanged();
            }
        }
    } // addMOItemsToWOTable


    private void btnWOAddActionPerformed() {
        MOAddBOMWizard wiz = new MOAddBOMWizard(this);
        if (wiz.showWizard(false)) {
            ArrayList<MOItem> moItems = wiz.getNewMoItems();
            addMOItemsToWOTable(moItems);
            // The module is marked modified only when the wizard finished.
            getController().setModified(true);
        }
    } // btnWOAddActionPerformed

    
    private void btnWODeleteActionPerformed() {
        if (UtilGui.showConfirmDialog(resourceBundle.getString("delete.selected.work.order.s"), resourceBundle.getString("verify.Delete.Selected.items"), 0) != 0) {
            return;
        }
        // Builds the MO from the current screen contents, so any unsaved edits are included.
        MO mo = getMO(false, false);
        if (mo == null) {
            UtilGui.showMessageDialog("Unable to load MO data.", resourceBundle.getString("invalid.data"), 0);
            return;
        }
        // Remembers the position so a nearby row can be reselected after the reload.
        int selectedIndex = tblWorkOrdersModel.getSelectedRowIndex();
        for (WORowData woRowData : tblWorkOrdersModel.getSelectedRowsData()) {
            WO wo = woRowData.getWO();
            if (wo != null) {
                // The WO is removed before the check below, so it does not count as one that still
                // uses its own item.
                mo.getWorkOrders().remove(wo);
                boolean deleteMe = true;
                // We only want to delete the related MOItem if no other remaining WO still has it.
                for (WO woTest : mo.getWorkOrders()) {
                    if (woTest.getMoItemID() == wo.getMoItemID()) {
                        deleteMe = false;
                        break;
                    }
                }
                if (deleteMe) {
                    MOItem parentMOItem = woRowData.getMOItem();
                    if (parentMOItem != null) {
                        // First clear the parents of any children in the WO
                        clearWOParent(mo, parentMOItem.getID());
                        // Then delete from the items table
                        pnlMOItems.getTableModel().deleteTableRowByID(new int[]{parentMOItem.getID()});
                    }
                    // Refresh the MO items from the builds panel
                    try {
                        // If rebuilding from the panel fails, the error is logged and the old item
                        // list stays. The deletion continues anyway.
                        mo.setItems(getMOItemsFromPanel());
                    } catch (Exception e) {
                        LOGGER.log(Level.ERROR, e.getMessage(), e);
                    }
                    // Then remove any WOs whose moItem can no longer be found.
                    ArrayList<Integer> woToRemove = new ArrayList<Integer>();
                    for (WO childWO : mo.getWorkOrders()) {
                        MOItem moItem = mo.getItem(childWO.getMoItemID());
                        if (moItem == null) {
                            woToRemove.add(childWO.getID());
                        }
                    }
                    for (Integer woID : woToRemove) {
                        WO childWO = mo.getWorkOrder(woID);
                        mo.getWorkOrders().remove(childWO);
                    }
                }
            } else { // We have a Part
                // First delete the part in the Builds table
                pnlMOItems.getTableModel().deleteTableRowByID(new int[]{woRowData.getMOItem().getID()});
                // Then get all items now in the Builds table for the whole MO
                mo.setItems(getMOItemsFromPanel());
            }
        }
        // Reloading from the edited MO rebuilds both tables.
        loadMO(mo);
        // Now reset selectionIndex
        if (selectedIndex >= tblWorkOrdersModel.getRowCount()) {
            selectedIndex = tblWorkOrdersModel.getRowCount() - 1;
        }
        tblWorkOrdersModel.setSelectedRowIndex(selectedIndex);
        getController().setModified(true);
    } // btnWODeleteActionPerformed


    /**
     * Looks at most two levels up from each WO's item. Deeper descendants of the parent keep their
     * parent IDs.
     */
    private void clearWOParent(MO mo, int parentID) {
        for (WO workOrder : mo.getWorkOrders()) {
            if (workOrder.getStatus() != WOStatusConst.FULFILLED && workOrder.getStatus() != WOStatusConst.STARTED) {
                continue; // Only FULFILLED or STARTED WOs are processed
            }
            MOItem woMOItem = mo.getItem(workOrder.getMoItemID());
            if (woMOItem.getParentItemID() == parentID) {
                woMOItem.setParentItemID(0); // This is the first Level-down child of the parent, so clear it.
            } else if (woMOItem.getParentItemID() != 0) {
                MOItem woMOItem2 = mo.getItem(woMOItem.getParentItemID());
                if (woMOItem2.getParentItemID() == parentID) {
                    woMOItem.setParentItemID(0); // Then it's a second Level with the MO-Header-Part as it's parent, so clear at that level
                }
            }
        }
        // Reloads the items panel so it shows the cleared parent IDs.
        pnlMOItems.setTableData(mo.getItems(), mo.getDateScheduled(), mo.getStatus().isIssued());
    } // clearWOParent


    private void btnWOVoidActionPerformed() {
        if (UtilGui.showConfirmDialog(resourceBundle.getString("void.selected.work.order.s"), resourceBundle.getString("void.item.s"), 0) != 0) {
            return;
        }
        int selectedIndex = tblWorkOrdersModel.getSelectedRowIndex();
        ArrayList<WO> woList = new ArrayList<WO>();
        for (WORowData woRowData : tblWorkOrdersModel.getSelectedRowsData()){
            woList.add(woRowData.getWO());
        }
        // The void is carried out on the server. Only the selected work orders are sent.
        EVEvent request = getEveManager().createRequest("Work Order", "voidWO");
        request.addObject("WOList", woList);
        EVEvent response = getEveManager().sendAndWait(request);
        if ( response.getMessageType() == 201 ) {
            handleException( response );
        } else {
            MO mo = getMO(false, false);
            ArrayList<WO> updatedWOList = (ArrayList<WO>) response.getObject("WOList");
            // The server returns only the voided WOs. The unselected ones are added back so the MO
            // keeps its full list.
            for (WORowData woRowData : tblWorkOrdersModel.getUnselectedRowsData()){
                updatedWOList.add(woRowData.getWO());
            }
            mo.setWorkOrders(updatedWOList);
            boolean modified = getController().isModified(); // Keep the modified state across the reload
            loadMO(mo);
            tblWorkOrdersModel.setSelectedRowIndex(selectedIndex); 
            getController().setModified(modified);
        }        
    } // btnWOVoidActionPerformed

    
    protected void cboWODateScheduledActionPerformed() {
        // While the editing flag is set, date changes made by code are ignored.
        if (!editing) {
            WORowData row = tblWorkOrdersModel.getSelectedRowData();
            if (row == null)
                return;
            MOItem moItem = row.getMOItem();
            if (moItem != null) {
                moItem.setDateScheduled(cboWODateScheduled.getDate());
                moItem.setDateScheduledToStartFromDateScheduled();
            }
            WO wo = row.getWO();
            if (wo != null) {
                // The gap between the scheduled date and the start date is kept. For example, if
                // elapsed gives 240 minutes and the new scheduled date is 18:00, the start becomes
                // 14:00.
                int minuteDiff =  DateUtil.elapsed(wo.getDateScheduled(), wo.getDateScheduledToStart(), Calendar.MINUTE);
                wo.setDateScheduled(cboWODateScheduled.getDate());
                Calendar newDateScheduledToStart = Calendar.getInstance();
                newDateScheduledToStart.setTime(wo.getDateScheduled());
                newDateScheduledToStart.add(Calendar.MINUTE, -1 * minuteDiff); // We want to maintain the difference (if any)
                wo.setDateScheduledToStart(newDateScheduledToStart.getTime());
            }
        }
    } // cboWODateScheduledActionPerformed


    /**
     * Moves the focus to the BOM combo box when the enter key is pressed.
     */
    private void txtQAQtyKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            cboQABOM.requestFocusInWindow();
        }
    }
    
    
    /**
     * Brings up an Add item dialog window.
     */
    private void btnItemAddActionPerformed() {
        
        WOItemRowTreeData selectedRow = tblWODetailsModel.getSelectedRowData();
        WO wo;
        if (selectedRow == null) {
            // Without a selection, use the only work order if there is exactly one
            Integer rowID = 0;
            for (RowDataWrapper<WOItemRowTreeData> wrapper : tblWODetailsModel.getRows()) {
                MOItem moItem = wrapper.getData().getMOItem();
                if (moItem == null || moItem.getType() != BOMItemTypeConst.BOM) {
                    continue;
                }
                if (rowID != 0) {
                    rowID = null;
                    break;
                }
                rowID = wrapper.getData().getID();
            }
            if (rowID == null) {
                UtilGui.showMessageDialog(resourceBundle.getString("please.select.a.work.order.first"), resourceBundle.getString("select.work.order"), 1);
                return;
            }
            wo = tblWODetailsModel.getRowData(rowID).getWO();
        } else {
            wo = selectedRow.getWO();
        }
        MOItemAddWizard wiz;
        // The add wizard is shown again for as long as the user asks to add another item.
        do {
            wiz = new MOItemAddWizard(getEveManager(), null, null, true);
            wiz.setVisible(true);
            for (MOItem newItem : wiz.getMoItemList()) {
                WOItem woItem = WOModule.getWOItem(newItem, Util.generateNewID());
                // The WO header row is keyed by the negated WO ID. New items go after its current
                // children; for example, WO 12 with 3 children gives the new item sortID 4.
                woItem.setSortID(tblWODetailsModel.getChildCount(wo.getID() * -1) + 1);
                WOItemRowTreeData treeRow = new WOItemRowTreeData(woItem, wo, null, this);
                tblWODetailsModel.addRow(treeRow);
                getController().setModified(true);
            }
        } while (wiz.isAddNewWOItem());
        
    }
    
    
    /** 
     * Removes the currently selected row in the tblWODetails model from the model
     * and sets the need save flag to true.
     */
    private void btnItemRemoveActionPerformed() {
        SortOrderAdjustments.deleteSelectedRows(tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Moves the currently selected row in the tbl WODetails model up one in the model
     * and sets the need save flag to true.
     */
    private void btnItemUpActionPerformed() {
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_UP, tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Moves the currently selected row in the tbl WODetails model down one in the model
     * and sets the need save flag to true.
     */
    private void btnItemDownActionPerformed() {
        SortOrderAdjustments.moveRow(SortOrderAdjustments.MOVE_DOWN, tblWODetailsModel);
        getController().setModified(true);
    }
    
    
    /** 
     * Creates a BOM from the selected work Order.
     */
    private void btnCreateBomActionPerformed() {
        // Retrieve selected WO from tblWODetailsModel
        int woHeaderId = tblWODetailsModel.getSelectedRowsData().get(0).getID();
        
        List<WOItemRowTreeData> bomCreateList = new ArrayList<>();
        
        for(WOItemRowTreeData woItem: tblWODetailsModel.getTableData()) {
            if(woItem.getParentID() == woHeaderId) {
                bomCreateList.add(woItem);
            }
        }
        createBom(bomCreateList);
    } // btnCreateBomActionPerformed
    

    /**
     * Method for creating BOM using WO data.
     * @param bomCreateList
     */
    private void createBom(List<WOItemRowTreeData> bomCreateList) {
        BOM bom = BOMModule.createNewBOM();
        List<BOMItem> items = new ArrayList<BOMItem>();
        
        int sortId = 1;
        // Items get temporary negative IDs -501, -502 and so on. A skipped item does not advance
        // the ID or the sort counter, so both stay contiguous.
        int itemId = -501;
        String bomNum = "";
        String bomDescription = "";
        for (WOItemRowTreeData bomItem : bomCreateList) {
            BOMItem item = new BOMItemImpl();
            BOMItemTypeConst bomItemType = bomItem.getWOItem().getType();
            Part itemPart = bomItem.getWOItem().getPart();
            // Check for a single main part
            if (bomItemType == BOMItemTypeConst.FINISHED_GOOD && Util.isEmpty(bomNum)) {
                bomNum = itemPart.getNum();
                bomDescription = "Create a " + itemPart.getNum() + " - " + itemPart.getDescription();
            }
            item.setID(itemId);
            item.setDescription(bomItem.getWOItem().getDescription());
            item.setSortIDConfig(sortId);
            item.setSortIDInstruct(sortId);
            item.setPart(itemPart);
            item.setQty(bomItem.getWOItem().getQtyToFulfill());
            item.setUOM(bomItem.getWOItem().getUOM());
            item.setPriceAdjustment(new Money(0L));
            item.setInstructionNote(bomItem.getWOItem().getInstructionNote());
            item.setType(bomItemType); 
            // Items with zero quantity are built but never added.
            if (item.getQty().equals(Quantity.quantityZero)) {
                continue;
            }
            items.add(item);
            sortId++;
            itemId--;
        }
        bom.setItems(items);
        bom.setNum(bomNum);
        bom.setDescription(bomDescription);
        bom.setAutoCreateType(BOMAutoCreateTypeConst.getConst(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt()));
        // The new BOM is opened unsaved and marked modified, so the user saves it in the BOM
        // module. If that module cannot be shown, the BOM is dropped.
        if (showModule("Bill of Materials")) {
            BOMModuleClient bomModuleClient = (BOMModuleClient)getModule("Bill of Materials");
            bomModuleClient.loadBOM(bom);
            bomModuleClient.getController().setModified(true);
        }
    } // createBom(List<WOItemRowTreeData> bomCreateList)


    private void cboClassItemStateChanged() {
        // The loading flag keeps class changes made by code from starting an update. A value of -1
        // means no class is selected.
        if (!loading && pnlClass.getSelectedID() != -1) {
            // The item classes are updated on a separate thread after 200 ms, not on the calling
            // thread. If the wait is interrupted, the error is logged and the update is skipped.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TimeUnit.MILLISECONDS.sleep(200); // Short delay before updating the item classes
                        updateItemClasses2();
                    } catch (InterruptedException ex) {
                        LOGGER.log(Level.ERROR, ex.getMessage(), ex);
                    }
                }
            }, "MOModule-ClassItemChanged");
            t.start();
        }
    } // cboClassItemStateChanged
    
    
    private void checkUpdateOfWOs() {
        LocationGroupImpl lg = cboLocationGroup.getSelectedLG();
        if (lg != null && SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean()) {
            // Setting loading here stops the class change from starting the delayed update. The
            // update is called directly below instead.
            loading = true;
            pnlClass.setSelectedID(lg.getDefaultQBClassID());
            loading = false;
        }
        // Work orders are only offered an update when the table has rows.
        if (tblWorkOrders.getModel().getRowCount() > 0) {
            if (SystemPropertyConst.CLASS_ACCOUNT_TRACKING_CLASSES.getBoolean() && lg != null) {
                updateItemClasses2();
            }
            updateWOLG();
        }
    } // checkUpdateOfWOs


    /**
     * Changes the location group, and a default location if one exists, of all WOs
     */
    private void updateWOLG() {
        if (UtilGui.showConfirmDialog(resourceBundle.getString("would.you.like.the.work.order.locations.to.be.updated.to.the.new.location.group"), resourceBundle.getString("update.work.orders"), 0) == 0) {
            int newLG = cboLocationGroup.getSelectedID();
            // The MO is saved before the work orders are changed.
            saveMO(getMO(), true);
            // A value of -1 means there is no module default location. It stays -1 if the request
            // fails, and it is only applied when above 0.
            int newLoc = -1;
            EVEvent request2 = getEveManager().createRequest("Manufacture Order", "getDefaultManufacturingLocationID");
            request2.add("moLocGroup", newLG);
            EVEvent response2 = getEveManager().sendAndWait(request2);
            if (response2.getMessageType() != 201) {
                newLoc = response2.getInt("moLoc");
            }
            ArrayList<WO> wos = getWOsFromPanel();
            for (WO wo : wos) {
                wo.getLocationGroup().setLocationGroupID(newLG);
                BOM bom = mo.getItem(wo.getMoItemID()).getBom();
                boolean hasDefLoc = false;
                // A default pick location of the WO's BOM in the new group is used first, taking
                // the first match. Otherwise the module default is used, if there is one.
                if (bom != null && bom.getID() > 0) {
                    for (Location loc : bom.getDefaultPickLocations()) {
                        if (loc.getLocationGroupID() == newLG) {
                            wo.setLocation(loc);
                            hasDefLoc = true;
                            break;
                        }
                    }
                }
                if (!hasDefLoc && newLoc > 0) {
                    wo.getLocation().setLocationGroupID(newLG);
                    wo.getLocation().setLocationID(newLoc);
                }
            }
            EVEvent request = getEveManager().createRequest("Work Order", "saveWO");
            request.addObject("WOList", wos);
            // Asks the server to update pick location groups as well.
            request.add("UpdatePickLG", true);
            EVEvent response = getEveManager().sendAndWait(request);
            if (response.getMessageType() == 201) {
                String error = response.getString("message");
                UtilGui.showMessageDialog(error, resourceBundle.getString("work.order.error"), 0);
            }
            // Reloads from the server whether or not the save succeeded.
            loadMO(mo.getID(), false);
        }
    } // updateWOLG

}
