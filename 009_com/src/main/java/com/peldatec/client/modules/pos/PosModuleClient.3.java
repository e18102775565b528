package com.peldatec.client.modules.pos;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.discount.data.DiscountRowData;
import com.peldatec.client.modules.discount.dialogs.AddDiscountDialog;
import com.peldatec.client.modules.discount.dialogs.EditDiscountDialog;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleClient;
import com.peldatec.client.modules.locationgroup.data.LocationGroupRowData;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.common.AccessRights;
import com.peldatec.common.CacheListType;
import com.peldatec.common.MethodConst;
import com.peldatec.common.Module;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.DlgListSelection;
import com.peldatec.common.swing.swingutil.SwingUtil;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.common.swing.swingutil.parampanels.PPStringQBClassID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.sales.LogicSalesOrder;
import com.peldatec.util.DateUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.part.Part;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultListItem;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jpos.JposException;
import jpos.LineDisplay;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule {

    private FBTableModel<PosItemRowData> mdlSoItems;
    protected SO so;

    private HashMap<SOItem, ArrayList<PickItem>> itemMap;

    private boolean loading;
    private PPStringPosProductNum pnlQAProduct;
    private JButton addDiscountItemButton;
    private FBTable soItemsTable;
    private FBDateComboBox dateCalendarPicker;
    protected FBComboBox<LocationGroupRowData> lgLookupComboBox;
    private PPStringQBClassID pnlClassID;

    private void addAssocPrice() {
        mdlSoItems.stopEditing();

        List<DefaultListItem> list = getAssocPriceTypes();
        if (Util.isEmpty(list)) {
            UtilGui.showMessageDialog("No associated price types have been defined.", "No Assoc. Price Types Defined",
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        DlgListSelection dlgListSelection = new DlgListSelection(baseFrame, this, "Select Associated Price Type");
        dlgListSelection.setListData(new ArrayList<>(list));
        dlgListSelection.setVisible(true);

        int result = dlgListSelection.getButtonPressed();
        // A button code of 0 ends the action without adding an item.
        if (result == 0) {
            return;
        }

        DefaultListItem dli = dlgListSelection.getSelectedItem();
        if (dli == null) {
            return;
        }

        String assocPriceTypeName = (String) dli.getValue();
        if (assocPriceTypeName == null) {
            return;
        }

        SOItem soItem = so.createSoItem();
        soItem.setAssocPriceType(dli.getID());

        // The line display shows the item before the quantity/UOM check, so it also shows items
        // that the check rejects.
        displayOnLineDisplay(soItem);
        if (!checkSOItemQtyAndUOM(soItem)) {
            return;
        }

        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        getController().setModified(true);
        populateItemsTable();
        refreshTotals();
    }

    public void displayOnLineDisplayClear() {

        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    public void displayOnLineDisplay(SOItem soItem) {

        // The display is cleared first so earlier text does not remain, and it is closed after
        // each write. Device errors are only logged, so the sale continues without the display.
        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                String rows = LogicSalesOrder.getLineDisplayString(soItem);
                lineDisplay.displayText(rows, 0);
                FBLogger.info("Line Display Row:\n" + rows);
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    public void displayOnLineDisplay(String row) {

        LineDisplay lineDisplay = getEveManager().getLineDisplay();
        if (lineDisplay != null) {
            try {
                lineDisplay.clearText();
                lineDisplay.displayText(row, 0);
                FBLogger.info("Line Display Row:\n" + row);
                getEveManager().closeLineDisplay();
            } catch (JposException e1) {
                FBLogger.error(e1.getMessage(), e1);
            }
        }
    }

    private void addDiscountItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        // Does nothing while the button is disabled, and focus returns to product entry.
        if (!addDiscountItemButton.isEnabled()) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Without POS discount rights, a manager override must be granted before continuing.
        if (!AccessRights.POS_DISCOUNT.hasAccess()) {
            boolean override = SwingUtil.checkOverride("Discount requires manager approval.", AccessRights.POS_DISCOUNT);
            if (!override) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }
        }

        List<DiscountRowData> discountRowDataList = getDiscountRowDataList();

        // With no active discounts, the user is offered to create one only with access to the
        // Discount module. Otherwise an error is shown.
        if (Util.isEmpty(discountRowDataList) && getEveManager().hasModuleAccess(Module.DISCOUNT.getName(), false)) {
            int result = UtilGui.showConfirmDialog("Create a new discount?", "No Discounts Defined",
                    JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }

            // Show Discount Edit dialog
            EditDiscountDialog editDiscountDialog = new EditDiscountDialog(getEveManager(),
                    0, null, null);
            if (editDiscountDialog.execute() != 1) {
                pnlQAProduct.requestFocusInWindow();
                return;
            }

            // Use the altered DiscountRowDataList
            discountRowDataList = getDiscountRowDataList();

        } else if (Util.isEmpty(discountRowDataList)) {
            UtilGui.showErrorMessageDialog("No discounts have been defined.", "No Discounts Defined");
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Show add discount dialog
        AddDiscountDialog addDiscountDialog = new AddDiscountDialog(discountRowDataList, getEveManager(), true);
        addDiscountDialog.setVisible(true);
        if (!addDiscountDialog.isOkButtonPressed()) {
            // There's really no use in continuing if the add discount dialog has not been accepted, i.e., assign a discount
            return;
        }

        DiscountRowData dli = addDiscountDialog.getSelectedItem();
        if (dli == null) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        int discountID = dli.getID();
        // Discount IDs of zero or less are rejected.
        if (discountID <= 0) {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        PosItemRowData selectedRow = (PosItemRowData) mdlSoItems.getSelectedRowData();
        // Read the line count before addItem, because the count grows by one once the item is
        // added.
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.setDiscount(discountID, null);
        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }
        displayOnLineDisplay(soItem);
        getController().setModified(true);
        refreshTotals();
        pnlQAProduct.requestFocusInWindow();
    }

    private List<DiscountRowData> getDiscountRowDataList() {
        List<DiscountRowData> discountRowDataList = new ArrayList<>();
        for (DiscountFPO discountFpo : CacheListType.DISCOUNT.getList()) {
            if (discountFpo.isActive()) {
                discountRowDataList.add(new DiscountRowData(discountFpo));
            }
        }
        return discountRowDataList;
    }

    /**
     * The default passed in is the line count, so with no selection new items go at the end. When
     * a kit header or kit component is selected, the result is the kit's last component line, so
     * the new item lands after the whole kit instead of inside it.
     */
    private int findSelectedRow(PosItemRowData selectedRow, int selectedRowNum) {
        if (selectedRow != null) {
            SOItem selectedItem = selectedRow.getSoItem();
            if (!selectedItem.hasKitParentLink() &&
                    selectedItem.getSalesOrderItemFpo().getTypeId() != SOItemTypeConst.KIT.getId()) {
                selectedRowNum = selectedRow.getLineItem();
            } else {
                SOItem kitHeader = findKitHeader(selectedItem, so);
                selectedRowNum = findLastKitItemRow(kitHeader, so);
            }
        }
        return selectedRowNum;
    }

    private void addMiscItemButtonActionPerformed() {
        mdlSoItems.stopEditing();

        PosItemRowData selectedRow = (PosItemRowData) mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.getSalesOrderItemFpo().setDescription("Misc. Item");
        // A misc item starts with UOM ID 1, quantity one, MISC_SALE type, and a tax rate taken
        // from the SO or record.
        soItem.setUomId(1);
        soItem.setQuantity(Quantity.ONE);
        soItem.setTypeID(SOItemTypeConst.MISC_SALE.getId());
        soItem.setItemTaxRateBySoOrRecord(null);

        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }

        displayOnLineDisplay(soItem);
        getController().setModified(true);
        // Launch the editor on the Description cell
        int row = mdlSoItems.getSelectedRowIndex();
        int column = soItemsTable.convertColumnIndexToView(PosItemRowData.columnDescription.getColIndex());
        soItemsTable.editCellAt(row, column);
        JTextField c = (JTextField) soItemsTable.getCellEditor().getTableCellEditorComponent(soItemsTable,
                soItem.getSalesOrderItemFpo().getDescription(), true, row, column);
        c.requestFocus();
        c.selectAll();
    }

    /**
     * Returns the item itself when it has no kit parent link, so a kit header maps to itself.
     */
    private SOItem findKitHeader(SOItem selectedItem, SO so) {
        SOItem returnItem = selectedItem;
        if (selectedItem.hasKitParentLink()) {
            int kitHeaderID = selectedItem.getKitParentLink();
            returnItem = so.getItemById(kitHeaderID);
        }
        return returnItem;
    }

    /**
     * Returns the highest line number among items whose kit parent link equals the given item's
     * best ID. Returns 0 when no item links to it.
     */
    protected static int findLastKitItemRow(SOItem selectedItem, SO so) {
        int lastRow = 0;
        List<SOItem> soItems = so.getSoItems();
        for (SOItem item : soItems) {
            if (item.getKitParentLink() == selectedItem.getBestID()) {
                if (item.getSalesOrderItemFpo().getSoLineItem() > lastRow) {
                    lastRow = item.getSalesOrderItemFpo().getSoLineItem();
                }
            }
        }
        return lastRow;
    }

    private void addSubtotalButtonActionPerformed() {
        mdlSoItems.stopEditing();

        PosItemRowData selectedRow = (PosItemRowData) mdlSoItems.getSelectedRowData();
        int selectedRowNum = so.getNumItems();
        selectedRowNum = findSelectedRow(selectedRow, selectedRowNum);

        SOItem soItem = so.createSoItem();
        soItem.setSubtotalName("Subtotal");
        try {
            so.addItem(soItem);
        } catch (FbiException e) {
            UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int newRowNum = so.getNumItems();
        if (selectedRowNum + 1 < newRowNum) {
            int newLineNum = so.moveLineItem(newRowNum, selectedRowNum + 1);
            populateItemsTable(newLineNum);
        } else {
            populateItemsTable();
        }
        displayOnLineDisplay(soItem);

        getController().setModified(true);
        pnlQAProduct.requestFocusInWindow();
    }

    private void lgLookupComboBoxStateChanged() {
        LocationGroup lg = LocationGroupModuleClient.getDefaultLocationGroup(lgLookupComboBox.getSelectedID());
        if (lg != null) {
            pnlClassID.setSelectedID(lg.getDefaultQBClassID());
            updateItemsToClass();
        }
        // The location group ID is stored on the SO even when no default location group is found
        // for it.
        so.getSoFpo().setLocationGroupId(lgLookupComboBox.getSelectedID());
    }

    private void updateItemsToClass() {
        int selectedID = pnlClassID.getSelectedID();
        // A class ID of zero or less is replaced with 1 before the SO is compared or updated.
        if (selectedID <= 0) {
            pnlClassID.setSelectedID(1);
        }
        if (null == so) {
            return;
        }
        // If the class is unchanged, return early so no prompt appears.
        if (so.getSoFpo().getQbClassId() == pnlClassID.getSelectedID()) {
            return;
        }
        // The SO's class is changed even if the user then declines to update the existing items.
        so.setQbClassId(pnlClassID.getSelectedID());
        if (so.getNumItems() <= 0) {
            return;
        }
        String msg = "Would you like the current items to be updated to the new Class?";
        int result = UtilGui.showConfirmDialog(msg, "Update Items", JOptionPane.YES_NO_OPTION);
        if (result == JOptionPane.YES_OPTION) {
            List<SOItem> soItems = so.getSoItems();
            int qbClassID = so.getSoFpo().getQbClassId();
            for (SOItem soItem : soItems) {
                soItem.getSalesOrderItemFpo().setQbClassId(qbClassID);
            }
        }
    }

    private void classLookupComboBoxPopupMenuWillBecomeInvisible() {
        // Changes made while loading are ignored, so populating the form does not prompt the user.
        if (loading) {
            return;
        }
        // Runs on a separate thread after a 200 ms pause, so the class combo box is read only
        // after its popup has closed.
        Thread t = new Thread(() -> {
            try {
                TimeUnit.MILLISECONDS.sleep(200);
                updateItemsToClass();
            } catch (InterruptedException e) {
                FBLogger.error(e.getMessage(), e);
            }
        }, "SOModuleClient-classLookupComboBoxPopup");
        t.start();
    }

    private void dateCalendarPickerActionPerformed() {
        if (loading) {
            return;
        }
        if (!DateUtil.isEqual(dateCalendarPicker.getDate(), so.getSoFpo().getDateCreated())) {
            StringBuilder priceMsg = new StringBuilder("Do you want to recalculate the pricing based on the new date?");
            // The new date is set on the SO before the prompt, so recalculated prices use it. The
            // modified flag is set whether or not pricing is recalculated.
            so.getSoFpo().setDateCreated(dateCalendarPicker.getDate());
            if (soItemsTable.getRowCount() > 0 &&
                    JOptionPane.YES_OPTION == UtilGui.showConfirmDialog(priceMsg.toString(),
                            "Update Pricing", JOptionPane.YES_NO_OPTION)) {
                // update pricing based on new date
                // populate or re-populate table
                so.updateItems(true);
                populateItemsTable();
            }
            getController().setModified(true);
        }
    }

    private void quickPick(SOItem soItem) {
        mdlSoItems.stopEditing();
        getController().setModified(true);
        // A grouped kit is picked through its linked component items. Outside of kits, only SALE
        // items are picked, and other types are ignored.
        if (soItem.getType() == SOItemTypeConst.KIT && soItem.getProductFpo() != null &&
                soItem.getProductFpo().isKitGroupedFlag()) {
            List<SOItem> linkedSOItems = soItem.getSO().getLinkedSoItems(soItem.getBestID());
            for (SOItem kitItem : linkedSOItems) {
                pickItem(kitItem);
            }
        } else {
            if (soItem.getType() == SOItemTypeConst.SALE) {
                pickItem(soItem);
            }
        }
    }

    private void pickItem(SOItem soItem) {
        HashMap<String, ArrayList<LocationInfo>> pickLocations = new HashMap<>();
        ArrayList<PickItem> alreadyPickedItems = new ArrayList<PickItem>();
        EVEvent request = getEveManager().createRequest(MethodConst.GET_PART);
        request.add(KeyConst.PART_ID, soItem.getPartID());
        EVEvent response = getEveManager().sendAndWait(request);
        // Only a response of type 102 continues; any other response ends the pick silently.
        if (response.getMessageType() != 102) {
            return;
        }
        Part part = (Part) response.getObject(KeyConst.PART);
        // Picks already recorded for other lines of the same product are handed to the wizard as
        // already picked.
        for (SOItem tempSOItem : so.getSoItems()) {
            if (tempSOItem != soItem && tempSOItem.getSalesOrderItemFpo().getProductId() == soItem.getSalesOrderItemFpo().getProductId()) {
                ArrayList<PickItem> neededPickItems = itemMap.get(tempSOItem);
                if (neededPickItems != null) {
                    for (PickItem pickItem : neededPickItems) {
                        alreadyPickedItems.add(pickItem);
                    }
                }
            }
        }
        ArrayList<SerialBox> existingSerials = new ArrayList<SerialBox>();
        ArrayList<PickItem> neededPickItems = new ArrayList<PickItem>();
        PickItem newItem = new PickItemImpl();
        newItem.setQty(soItem.getSalesOrderItemFpo().getQtyToFulfill());
        newItem.setStatus(PickItemStatusConst.ENTERED);
        newItem.setPart(part);
        newItem.setUOM(soItem.getUom());
        // Pick state is keyed by product number plus line number, not by object identity, so
        // another SOItem instance for the same line reuses the stored entry.
        SOItem key = findKey(soItem);
        // Serials from an earlier pick of this line are carried into the new pick item. The stored
        // list is cleared and reused, so the map entry keeps the same list object.
        if (itemMap.containsKey(key)) {
            neededPickItems = itemMap.get(key);
            for (PickItem pickItem : neededPickItems) {
                existingSerials.addAll(pickItem.getTracking().getSerialList());
            }
            neededPickItems.clear();
        }
        if (!existingSerials.isEmpty()) {
            Tracking tempTracking = new TrackingImpl();
            tempTracking.setSerialList(new Quantity(existingSerials.size()), existingSerials);
            newItem.setTracking(tempTracking);
        }
        neededPickItems.add(newItem);

        itemMap.put(key, neededPickItems);
        // Items with MO items stop here with the entered pick stored, and no pick wizard is shown.
        if (soItem.getMoItems().size() > 0) {
            return;
        }
        EVEvent locationListRq = getEveManager().createRequest(MethodConst.GET_PICK_LOCATION_LIST);
        locationListRq.addObject("allPicks", neededPickItems);
        Integer[] lgIDs = {so.getSoFpo().getLocationGroupId()};
        locationListRq.addObject("Location List", lgIDs);
        EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
        if (locationListRs.getMessageType() == 102) {
            pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
        }

        resetProductPanel();
        populateItemsTable(soItem.getSalesOrderItemFpo().getSoLineItem());
        PickFinishWizard wizPick = new PickFinishWizard(baseFrame, neededPickItems, pickLocations, so.getSoFpo().getLocationGroupId(), false, alreadyPickedItems, true);
        wizPick.showWizard(false);
        ArrayList<PickItem> picks = wizPick.getPickItems();
        // An empty wizard result leaves the freshly entered pick item in the map.
        if (picks.size() > 0) {
            itemMap.put(key, picks);
        }
    }

    private SOItem findKey(SOItem soItem) {
        SOItem key = soItem;
        for (SOItem item : itemMap.keySet()) {
            if (item.getSalesOrderItemFpo().getProductNum().equals(soItem.getSalesOrderItemFpo().getProductNum()) && item.getSalesOrderItemFpo().getSoLineItem() == soItem.getSalesOrderItemFpo().getSoLineItem()) {
                key = item;
                break;
            }
        }
        return key;
    }

    protected static void setPickItem(PickItem item, PickItem tempPickItem, boolean copyStatus) {
        item.setTracking(tempPickItem.getTracking());
        // Tracking, source location and quantity are always overwritten from the source item.
        item.setSourceLocation(tempPickItem.getSourceLocation());
        // Only copy the tag when the source item has one.
        if (tempPickItem.getTag() != null) {
            item.setTag(tempPickItem.getTag());
        }
        item.setQty(tempPickItem.getQty());
        if (copyStatus) {
            item.setStatus(tempPickItem.getStatus());
        } else {
            // Without copying the status, it is derived from the source location: no location
            // means SHORT, otherwise FINISHED.
            if (item.getSourceLocation() == null) {
                item.setStatus(PickItemStatusConst.SHORT);
            } else {
                item.setStatus(PickItemStatusConst.FINISHED);
            }
        }
    }

    /**
     * Groups pick items by the SO line number of their SO item. Items on the same line keep the
     * order of the input list.
     */
    protected static HashMap<Integer, ArrayList<PickItem>> createBabelFish(ArrayList<PickItem> itemList, SO so) {
        HashMap<Integer, ArrayList<PickItem>> returnMap = new HashMap<Integer, ArrayList<PickItem>>();
        for (PickItem item : itemList) {
            SOItem soItem = so.getItemById(item.getSoItemId());
            ArrayList<PickItem> lineItemList = returnMap.computeIfAbsent(soItem.getSalesOrderItemFpo().getSoLineItem(), k -> new ArrayList<PickItem>());
            lineItemList.add(item);
        }
        return returnMap;
    }
}
