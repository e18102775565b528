package com.peldatec.client.modules.pos;
import com.peldatec.client.modules.ClientModuleImpl;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard;
import com.peldatec.client.modules.pos.data.PosItemRowData;
import com.peldatec.client.modules.postransaction.dialogs.PaymentDialog;
import com.peldatec.client.modules.so.ISalesOrderTypeModule;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.common.AccessRights;
import com.peldatec.common.MethodConst;
import com.peldatec.common.data.postransaction.POSTransaction;
import com.peldatec.common.data.postransaction.POSTransactionDetails;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID;
import com.peldatec.common.swing.swingutil.parampanels.PPStringPosProductNum;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.logic.integration.LogicAvalara;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;
import com.dortevia.fbdata.part.PartFpo;
import com.dortevia.fbdata.sales.PosTransactionFpo;
import com.dortevia.fbdata.sales.SalesOrderItemFpo;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMQuantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.UOMUtil;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.FbiException;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class PosModuleClient extends ClientModuleImpl implements ISalesOrderTypeModule
{
    private FBTableModel<PosItemRowData> mdlSoItems;
    // Sales order object that is exposed by the POS UI. The POS has a one to one correspondence between UI SO and db SO
    protected SO so;

    /** Map to hold pick items if any exist for the current SO */
    private HashMap<SOItem, ArrayList<PickItem>> itemMap;

    /** AvaTax integration intercept */
    private LogicAvalara	logicAvalara;

    private PPStringCustomerID pnlCustomer;
    private PPStringPosProductNum pnlQAProduct;
    private FBTable soItemsTable;
    private JPopupMenu lineItemsPopupMenu;
    private JMenuItem taxableMenuItem;
    private JCheckBoxMenuItem mniShowKitItems;

    /**
     * Merges the given pick items, keyed by SO line number, into the original pick item list.
     */
    protected static ArrayList<PickItem> mergePickItems(ArrayList<PickItem> originalList,
            HashMap<Integer, ArrayList<PickItem>> itemMap, SO so)
    {
        // An empty map returns the same list instance, not a copy.
        if (itemMap.size() == 0)
        {
            return originalList;
        }

        ArrayList<PickItem> returnList = new ArrayList<>();
        Map<Integer, ArrayList<PickItem>> originalMap = PosModuleClient.createBabelFish(originalList, so);

        // This will merge in any changed pick items and add them to the return list
        for (Map.Entry<Integer, ArrayList<PickItem>> itemMapEntry : itemMap.entrySet())
        {
            // Each line's original items are removed here so the final loop does not add them a
            // second time. Originals beyond the count of new items for that line are dropped. For
            // example, originals [A,B,C] with new items [x] return only A.
            ArrayList<PickItem> originalItemList = originalMap.get(itemMapEntry.getKey());
            originalMap.remove(itemMapEntry.getKey());
            int i = 0;
            for (PickItem item : itemMapEntry.getValue())
            {
                PickItem originalItem = null;
                if ((originalItemList != null) && (i < originalItemList.size()))
                {
                    originalItem = originalItemList.get(i++);
                }

                // When a line has more new items than originals, the extras go into a copy of the
                // line's first original. Its pickItemID is zeroed so it is saved as a new row. For
                // example, originals [A,B] with new items [x,y,z] give A, B and a zero-ID copy of
                // A.
                if ((originalItem == null) && (originalItemList != null))
                {
                    originalItem = (PickItem) Util.cloneObject(originalItemList.get(0));
                    originalItem.setPickItemID(0);
                }

                // New items for a line with no original pick items are not returned at all.
                if (originalItem != null)
                {
                    // The flag is false only when the part has no primary tracking and the item
                    // carries empty tracking text.
                    if (!item.getPart().hasPrimaryTracking() && Util.isEmpty(item.getTracking().toString()))
                    {
                        PosModuleClient.setPickItem(originalItem, item, false);
                        returnList.add(originalItem);
                    }
                    else
                    {
                        PosModuleClient.setPickItem(originalItem, item, true);
                        returnList.add(originalItem);
                    }
                }
            }
        }

        // Add any remaining pick items not picked to the return list
        for (ArrayList<PickItem> pickItems : originalMap.values())
        {
            returnList.addAll(pickItems);
        }
        return returnList;
    }

    /**
     * @param itemListMap map of SO line numbers to pick items
     */
    private boolean finishPick(final HashMap<Integer, ArrayList<PickItem>> itemListMap)
    {
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        final EVEvent response = getEveManager().sendAndWait(request);
        // Any response type other than 102 is reported as more than one pick. This path and the
        // grouped-pick path both return true.
        if (response.getMessageType() != 102)
        {
                UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.", "Picking Error");
        }
        else
        {
            final Pick pick = (Pick) response.getObject("Pick");
            if ((pick == null) || (pick.getOrdersList().size() <= 1))
            {
                if ((pick != null) && (pick.getItemsList() != null))
                {
                    ArrayList<PickItem> items = pick.getItemsList();
                    // Merge in any pick items into the return list
                    items = PosModuleClient.mergePickItems(items, itemListMap, so);
                    final HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response
                            .getObject("Location List");
                    final PickFinishWizard wizPick = new PickFinishWizard(baseFrame, items, pickLocations,
                            pick.getLocationGroupID(), false, null, false);
                    if (wizPick.showWizard(false))
                    {
                        pick.setItemsList(wizPick.getPickItems());
                        pick.setStatusID(PickStatusConst.FINISHED.getId());
                        return savePick(pick, false);
                    }
                    // When the wizard is not completed, the merged items are still saved. Every
                    // item that is not SHORT or HOLD is set to FINISHED, but the pick status
                    // itself is left unchanged.
                    pick.setItemsList(items);
                    for (final PickItem pickItem : pick.getItemsList())
                    {
                        if ((pickItem.getStatus() != PickItemStatusConst.SHORT)
                                && (pickItem.getStatus() != PickItemStatusConst.HOLD))
                        {
                            pickItem.setStatus(PickItemStatusConst.FINISHED);
                        }
                    }
                    return savePick(pick, false);
                }
                // This returns false when no pick exists or the pick has no item list.
                return false;
            }
                UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.", "Picking Error");
        }
        return true;
    }

    /**
     * Loads the pick of the order.
     *
     * @return the pick, or null if it cannot be loaded or is grouped with other orders
     */
    private Pick getPick(boolean update)
    {
            final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
            request.add("OrderNum", so.getSoFpo().getId());
            request.add("OrderType", OrderTypeConst.SO.getId());
            request.addObject("updatePickStart", update);
            final EVEvent response = getEveManager().sendAndWait(request);
            // A null result covers three cases: a failed request, a grouped pick, and an order
            // that has no pick.
            if (response.getMessageType() != 102)
            {
                return null;
            }
            final Pick pick = (Pick) response.getObject("Pick");
            if ((pick == null) || (pick.getOrdersList().size() <= 1))
            {
                return pick;
            }
            return null;
    }

    /**
     * Void the pick associated with the order.
     */
    private void voidPick()
    {
        final Pick pick = getPick(false);
        if (pick != null)
        {
            final EVEvent request = getEveManager().createRequest(MethodConst.VOID_PICK);
            request.add("PickID", pick.getPickID());
            getEveManager().sendAndWait(request);
        }
    }

    /**
     * Saves the pick back to the db.
     */
    private boolean savePick(final Pick pick, boolean update)
    {
        final EVEvent requestStart = getEveManager().createRequest(MethodConst.SAVE_PICK);
        requestStart.addObject("Pick", pick);
        requestStart.addObject("updatePickStart", update);
        final EVEvent responseStart = getEveManager().sendAndWait(requestStart);
        // Only response type 201 counts as failure. Every other type returns true.
        if (responseStart.getMessageType() == 201)
        {
            UtilGui.showMessageDialog("Please verify pick information.", "", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }
    
    /**
     * Simple check used to validate the state of {@link #logicAvalara}.
     * @return true if connected to Avalara, otherwise false. 
     */
    private boolean isAvalaraConnected() {
    	// The config check runs first because logicAvalara may be null before it.
    	this.checkAvalaraConfig();
    	return (this.logicAvalara != null && this.logicAvalara.isConnected());
    }

    /**
     * On the press of the checkoutButton. Saves the order, takes payment, finishes the pick and fulfills the order.
     */
    private void checkoutButtonActionPerformed()
    {
        // Pending cell edits are committed before the row check and the save read the table.
        mdlSoItems.stopEditing();

        // Verify that the order has items, and a customer
        if (Util.isEmpty(mdlSoItems.getRows()) || (pnlCustomer.getComboBox().getSelectedID() < 0))
        {
            UtilGui.showErrorMessageDialog("Please make sure that the order has a customer and items.",
                    "Order not complete");
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        // Handle Price Adjustments
        if (needPriceAdjustment())
        {
            handlePriceAdjustments();
        }
        
        // An estimate is issued by this checkout, and that decides both the customer hold check
        // and what gets undone on cancel.
        boolean isIssued = true;
        if (so.getSoFpo().getStatusId() == SOStatusConst.ESTIMATE.getId())
        {
            isIssued = false;
        }

  		// Check for Avalara AvaTax connectivity.
        if (this.isAvalaraConnected() && so.getSoFpo().getTaxRateId() == logicAvalara.getTaxOrderId())
        {
            UtilGui.showErrorMessageDialog("You cannot process an order with AvaTax through " + getModuleName(), "Avalara Error");
            return;
        }

        // The customer status check only runs when this checkout issues the order.
        if (!isIssued && (so.getCustomerFpo() != null)
                && ((so.getCustomerFpo().getStatusId() == 50) || (so.getCustomerFpo().getStatusId() == 30)))
        {
            if ( !AccessRights.CUSTOMER_OVERRIDE_HOLD.hasAccess())
            {
                UtilGui.showErrorMessageDialog("Unable to issue sales order. Customer has a hold status.", "Customer Status");
                pnlQAProduct.requestFocusInWindow();
                return;
            }
            if (UtilGui.showConfirmDialog("Customer has a hold status. Issue sales order anyway?",
                    "Customer Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) != JOptionPane.YES_OPTION)
            {
                pnlQAProduct.requestFocusInWindow();
                return;
            }
        }

        // The map is rekeyed by line number because saving and getPOSTransaction replace this.so
        // with a reloaded order. The old SOItem keys would no longer match its items, but line
        // numbers still do.
        final HashMap<Integer, ArrayList<PickItem>> itemListMap = new HashMap<>();
        // Build up a map of SOLineItem to pick items for later use
        for (final Map.Entry<SOItem, ArrayList<PickItem>> soItemEntry : itemMap.entrySet())
        {
            itemListMap.put(soItemEntry.getKey().getSalesOrderItemFpo().getSoLineItem(),soItemEntry.getValue());
        }

        // Attempt to save and abort the checkout process if that fails
        if (!saveSO(!isIssued, true))
        {
            pnlQAProduct.requestFocusInWindow();
            return;
        }

        final POSTransaction posTransaction = getPOSTransaction();
                
        // Ask for payment while the committed payments do not cover the order total
        if ((so.getTotalPrice().isPositive() && posTransaction.getTotalCommitted(false).lessThan(so.getTotalPrice()))
        		|| (so.getTotalPrice().isNegative() && posTransaction.getTotalCommitted(false).greaterThan(so.getTotalPrice())))
        {
            final PaymentDialog dlgPayment = new PaymentDialog(posTransaction, true, reportViewer);
            // If the user has cancelled the payment request we undo the checkout and reload the order
            if (dlgPayment.isCancelled())
            {
                voidPick();
                // The order is only unissued when it was an estimate before this checkout, so
                // orders that were already issued stay issued.
                if (!isIssued)
                {
                    unissue();
                }
                loadData(so.getSoFpo().getId());                
                return;
            }
            // Returning here leaves the order saved and, if this checkout issued it, issued, with
            // no pick finished or fulfilled.
            if (!dlgPayment.shouldQuickFulfill()) { return; }
        }
            
        // This rebuilds itemMap against the SOItem objects of the reloaded order, so later lookups
        // by the current items find their pick items.
        this.itemMap = new HashMap<>();
        for (final Map.Entry<Integer, ArrayList<PickItem>> itemListEntry : itemListMap.entrySet()) {
        	this.itemMap.put(this.so.getItem(itemListEntry.getKey().intValue()), itemListEntry.getValue());
        }
        
        // refresh this SO as we just saved
        this.getData();
        // handle the picking process for this SO. This will allow us to mark qty's as filled later on
        this.finishPick(itemListMap);
        
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_PICK);
        request.add("OrderNum", so.getSoFpo().getId());
        request.add("OrderType", OrderTypeConst.SO.getId());
        final EVEvent response = getEveManager().sendAndWait(request);

        if (response.getMessageType() != 102)
        {
            UtilGui.showErrorMessageDialog("Cannot process orders with more than one pick assigned to the order.","Error");
            return;
        }
        final Pick pick = (Pick) response.getObject("Pick");
        if ((pick != null) && (pick.getOrdersList().size() > 1))
        {
            UtilGui.showErrorMessageDialog("Cannot process this order because the pick has been grouped.","Error");
            return;
        }
        HashMap<String, ArrayList<LocationInfo>> pickLocations = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("Location List");
        final HashMap<String, HashMap<Integer, Integer>> defaultLocHash = (HashMap<String, HashMap<Integer, Integer>>) response.getObject("Default Location HashMap");
        final HashMap<String, ArrayList<LocationInfo>> prefTagList = (HashMap<String, ArrayList<LocationInfo>>) response.getObject("ListPreferredTags");
        // An empty location map, as opposed to a null one, triggers a lookup limited to the
        // order's location group. If that lookup does not return 102, the empty map is kept.
        if ((pick != null) && (pickLocations != null) && (pickLocations.size() == 0))
        {
            final EVEvent locationListRq = getEveManager().createRequest(MethodConst.GET_PICK_LOCATION_LIST);
            locationListRq.addObject("allPicks", pick.getItemsList());
            final Integer[] lgIDs = { so.getSoFpo().getLocationGroupId() };
            locationListRq.addObject("Location List", lgIDs);
            final EVEvent locationListRs = getEveManager().sendAndWait(locationListRq);
            if (locationListRs.getMessageType() == 102)
            {
                pickLocations = (HashMap<String, ArrayList<LocationInfo>>) locationListRs.getObject("Location List");
            }
        }
        
        // Fulfill the order
        final FulfillSalesOrderWizard wizFulfillSo = new FulfillSalesOrderWizard(so, pick, pickLocations, defaultLocHash, reportViewer, prefTagList);
        if (wizFulfillSo.showWizard(true))
        {
            createNewSalesOrder();
            return;
        }

        // When the fulfillment wizard is not completed, the steps taken above are undone. The pick
        // is voided, the order is unissued when this checkout issued it, and the order is
        // reloaded.
        voidPick();
        if (!isIssued)
        {
            unissue();
        }
        loadData(so.getSoFpo().getId());
    }
    
    private POSTransaction getPOSTransaction() {

        // reloads the SO from the server before we do anything with it
        final EVEvent loadSoRequest = getEveManager().createRequest(MethodConst.GET_SO_DETAILS);
        loadSoRequest.add("soID", so.getSoFpo().getId());
        final EVEvent loadSoResponse = getEveManager().sendAndWait(loadSoRequest);

        // From here on the method and its caller work on the server copy of the order, not the one
        // edited in the UI. The reload also needs the event manager set again.
        this.so = (SO)loadSoResponse.getObject(KeyConst.SO_NEW);
        this.so.setEveManager(getEveManager());
        
        final EVEvent request = getEveManager().createRequest(MethodConst.GET_POSTTRANSACTION_DETAILS_PAYMENT_VIEWER);
        request.add(KeyConst.SO_ID, so.getSoFpo().getId());
        final EVEvent response = getEveManager().sendAndWait(request);
        final POSTransactionDetails posTransactionDetails = (POSTransactionDetails)response.getObject(KeyConst.POSTRANSACTION);
        final POSTransaction posTransaction = new POSTransaction(false, so, false);
        // There have been previous transactions
        if (posTransactionDetails != null)
        {
            posTransaction.setPreviousPaymentMethodNames(posTransactionDetails.getPaymentMethodNames());
            int index = 0;
            for (final PosTransactionFpo posTransactionFpo : posTransactionDetails.getPosTransactionFpoList())
            {
                // Previous transactions are numbered from 0 in the order the server lists them.
                posTransaction.addPreviousTransaction(posTransactionFpo,index++);
            }
        }
        return posTransaction;
    }

    private void soItemScrollPaneMouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void soItemScrollPaneMousePressed(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void soItemsTableMousePressed(MouseEvent evt) {
        maybeShowPopup(evt);
    }

    private void moveDownMenuItemActionPerformed() {
        mdlSoItems.stopEditing();
        // Orders at FULFILLED status or beyond cannot be reordered.
        if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
        int selectedRow = soItemsTable.getSelectedRow();
        if (selectedRow < 0) return;

        final PosItemRowData rowData = (PosItemRowData)mdlSoItems.getSelectedRowData();
        if (rowData == null) return;
        final int curSelectedLineItemNumber = rowData.getLineItem(); //table starts at 0 lineItems start 1

        // Line numbers start at 1, so the last line, numbered getNumItems, cannot move down.
        if (curSelectedLineItemNumber < so.getNumItems())
        {
            final int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber + 1);
            // The table is rebuilt with the moved line selected at its new number.
            populateItemsTable(newLineNum);
            getController().setModified(true);
        }
        soItemsTable.requestFocusInWindow();
    }

    private void moveUpMenuItemActionPerformed() {

        mdlSoItems.stopEditing();
        if (so.getSoFpo().getStatusId() >= SOStatusConst.FULFILLED.getId()) return;
        int selectedRow = mdlSoItems.getSelectedRowIndex();
        if (selectedRow < 0) return;

        final PosItemRowData rowData = (PosItemRowData)mdlSoItems.getSelectedRowData();
        if (rowData == null) return;
        final int curSelectedLineItemNumber = rowData.getLineItem(); //table starts at 0 lineItems start 1

        if (curSelectedLineItemNumber > 1)
        {
            final int newLineNum = so.moveLineItem(curSelectedLineItemNumber, curSelectedLineItemNumber - 1);
            populateItemsTable(newLineNum);
            getController().setModified(true);
        }
        soItemsTable.requestFocusInWindow();
    }

    private void deleteItemMenuItemActionPerformed() {
        deleteItemButtonActionPerformed();
        pnlQAProduct.requestFocusInWindow();
    }

    private void soItemsTableMouseReleased(MouseEvent evt) {
        maybeShowPopup(evt);
        enableSOTableButtons();
    }

    private void maybeShowPopup(MouseEvent evt) {
        //don't show popup if shift or ctrl is held
        int mask = MouseEvent.SHIFT_DOWN_MASK | MouseEvent.CTRL_DOWN_MASK;
        // The popup is skipped while shift or ctrl is held, so those selection gestures keep the
        // rows the user chose.
        if ((evt.getModifiersEx() & mask) > 0){
            return;
        }

        //check if more than one row is selected. If not, make the row under the popup the currently selected row.
        if(mdlSoItems.getSelectedRowsData().size() <= 1){
            int row = soItemsTable.rowAtPoint(evt.getPoint());
            int columnIndex = soItemsTable.columnAtPoint(evt.getPoint());
            soItemsTable.changeSelection(row, columnIndex, false, false);
            soItemsTableMouseClicked(evt);

            int lineItem = getSelectedSOItemLineNum();

            // Without a selected line, the taxable item keeps its previous enabled state.
            if (lineItem > 0){
                SalesOrderItemFpo soItem = so.getItem(lineItem).getSalesOrderItemFpo();
                // A line can have its tax changed only while nothing on it is fulfilled and it is
                // not fulfilled, closed short or void.
                boolean taxable = (soItem.getQtyFulfilled().isZero() &&
                        (soItem.getStatusId() != SOItemStatusConst.FULFILLED.getId() && soItem.getStatusId() !=  SOItemStatusConst.CLOSED_SHORT.getId() && soItem.getStatusId() !=  SOItemStatusConst.VOID.getId()));
                taxableMenuItem.setEnabled(taxable);
            }
        }

        // Enable the show kit items menu item only for kit lines
        int lineItem = getSelectedSOItemLineNum();
        SOItem soItem = null;
        if (lineItem > 0)
        {
            soItem = so.getItem(lineItem);
        }
        boolean isKit = (soItem != null) && (soItem.hasKitParentLink() || (soItem.getSalesOrderItemFpo().getTypeId() == SOItemTypeConst.KIT.getId()));
        if ((so != null) && (soItem != null))
        {
            final KitDisplayTypeConst kitDisplayTypeID = KitDisplayTypeConst.getConstant(so.getDisplayTypeId(soItem.getSalesOrderItemFpo().getSoLineItem()));
            mniShowKitItems.setSelected(kitDisplayTypeID == KitDisplayTypeConst.SHOW_ALL);
        }
        mniShowKitItems.setEnabled(isKit);
        mniShowKitItems.setVisible(isKit);
        
        // The menu opens for the middle or right button. This method also runs on presses and on
        // releases.
        if (evt.getButton() == MouseEvent.BUTTON3 || evt.getButton() == MouseEvent.BUTTON2){
            lineItemsPopupMenu.show(evt.getComponent(), (int) evt.getX(), (int)evt.getY());
        }
    }

    @Override
    public boolean isPartShort(final PartFpo partFpo, final Quantity qty, final int locGrpID, final SOItem soItem)
    {
        final EVEvent request;
        // A property value of 0 measures stock available to pick. Any other value measures stock
        // available for sale.
        if (0 == SystemPropertyConst.POS_SELL_AVAILABLE_PICK.getInt())
        {
            request = getEveManager().createRequest(MethodConst.GET_INVENTORY_QTY_AVAILABLETOPICK);
        }
        else
        {
            request = getEveManager().createRequest(MethodConst.GET_INVENTORY_QTY_AVAILABLETOSALE);
        }
        request.add("Part ID", partFpo.getId());
        // Without a positive location group the query is not limited to one group.
        if (locGrpID > 0)
        {
            request.add("LocationGroupID", locGrpID);
        }
        final EVEvent response = getEveManager().sendAndWait(request);
        if (response.getMessageType() == 201)
        {
            // A failed availability query counts as short, so nothing is sold when stock cannot be
            // found.
            handleException(response);
            // Prevent someone from selling something when they cannot find it.
            return true;
        }

        final Quantity available = response.getQuantity("QuantityAvailable");
        final UOM partUOM = UOMUtil.getUom(partFpo.getUomId(), true);
        return LogicSalesClient.isPartShort(partFpo.getId(), qty, available, partUOM, so.getSoItems(), so.getSoFpo().getStatusId(), soItem);
    }

    /**
     * Test to see if the SOItem's uom/quantity can be converted to the native unit
     *
     * @param soItem the item to test
     * @return true if the quantity can be converted to the native unit
     */
    public static boolean checkSOItemQtyAndUOM(SOItem soItem)
    {
        try {
            UOMQuantity proposedQuantity = new UOMQuantityImpl(soItem.getQuantity(), soItem.getUom());
            UOMUtil.testQuantityWithUOM(proposedQuantity);
        } catch (FbiException e1) {
            // Besides returning false, this static check shows an error dialog.
            UtilGui.showErrorMessageDialog("Value must be able to convert correctly to each", "Invalid Quantity");
            return false;
        }
        return true;
    }

}
