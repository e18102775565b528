/*
 * Runs quick list operations for one customer by sending named "Sales Order" requests through the
 * EVEManager and waiting for each reply, treating only a MSG_RESPONSE message type as success. The
 * customer ID set at construction or by setCustomerID scopes the create, list and load-all
 * requests. A flag marks the cached list of quick list names as stale whenever the customer
 * changes or a list is created or deleted. addItemsToSO turns stored quick list rows into sales
 * order lines, routing configurable, always-manufacture and kit parts through the add-item wizard.
 * doAdd saves rows chosen in the add wizard into a new or existing list.
 */
package com.peldatec.client.modules.so;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.so.wizards.addsoitem.AddSOItemWizard;
import com.peldatec.client.modules.so.wizards.qladd.QLAddData;
import com.peldatec.common.data.ql.QLInsertItemsRow;
import com.peldatec.common.data.so.QuickListRowData;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.sales.QuickListFPO;
import com.dortevia.fbdata.sales.QuickListItemFPO;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.gui.util.UtilGui;
import com.dortevia.sdk.constants.KitDisplayTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.util.FbiException;
import com.jdc.components.ListItem;
import com.jdc.components.wizard.WizardDialog;
import com.peldatec.eve.event.MesgConst;

import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Methods for load, save, append, delete, etc. for Qick Lists and their Items
 */
public class QuickListBusinessLogic {

    /**
     * Used for every request this class sends to the server.
     */
    private EVEManager eveManager;
    private int customerID;


    /**
     * Cache of the available quick lists, invalidated when the customer
     * changes or lists are created or deleted.
     */
    private boolean cachingAllowed = false;
    /**
     * True until a successful getAvailableQuickLists stores its result; set again by the
     * constructor, setCustomerID, createQuickList and deleteQuickList. Appending items does not
     * set it, since the cache holds only list names and IDs.
     */
    private boolean cacheOutOfDate;
    /**
     * Last list built by getAvailableQuickLists; returned only while cachingAllowed is true and
     * cacheOutOfDate is false.
     */
    private List<ListItem> qlListCache = null;


    public QuickListBusinessLogic(EVEManager em, int customerID) {
        eveManager = em;
        this.customerID = customerID;
        cacheOutOfDate = true;
    }

    public void setCustomerID(int customerID) {
        // An unchanged ID leaves the cache valid, so repeated calls with the same customer do not
        // force a reload.
        if (this.customerID != customerID) {
            cacheOutOfDate = true;
            this.customerID = customerID;
        }
    }

    protected int getCustomerID() {
        return customerID;
    }

    protected boolean getCacheOutOfDate() {
        return cacheOutOfDate;
    }

    /**
     * Save a new named List to ql hashed items.
     *
     * @param listName new name
     * @param items    items to add
     * @return the new ID or -1 if error
     */
    public int createQuickList(String listName, List<QuickListItemFPO> items) {
        // Marked stale before the request is sent, so the cache counts as invalid even if creation
        // fails.
        cacheOutOfDate = true;

        EVEvent request = eveManager.createRequest("Sales Order", "createQuickList");
        request.add(KeyConst.CUSTOMER_ID, customerID);
        request.add(KeyConst.QL_NAME, listName);
        request.addList(KeyConst.QL_ITEMS, items);

        // -1 stays as the result when the reply is not MSG_RESPONSE; doAdd checks for exactly this
        // value.
        int listID = -1;
        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        if (msgType == MesgConst.MSG_RESPONSE) {    //  Good
            listID = response.getInt(KeyConst.QL_LIST_ID);
            // The items are then also sent through appendQuickList under the new ID; its boolean
            // result is not checked, so the returned ID reflects only the create request.
            appendToQuickList(listID, items);
        }

        return listID;
    }

    /**
     * The list of lists we can select from.
     *
     * @return the list of all available quick list's
     */
    public List<ListItem> getAvailableQuickLists() {
        if ((cachingAllowed) && (!cacheOutOfDate)) {
            return qlListCache;
        }

        EVEvent request = eveManager.createRequest("Sales Order", "getAvailableQuickLists");
        request.add(KeyConst.CUSTOMER_ID, customerID);
        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        List<ListItem> rv;
        if (msgType == MesgConst.MSG_RESPONSE) {    //  Good
            List<QuickListFPO> fpoList = response.getList("qlNameList", QuickListFPO.class);
            // A successful reply without a name list yields a new empty list, and both the cache
            // and its flag are left unchanged.
            if (fpoList == null) return new ArrayList<>();
            rv = new ArrayList<>(fpoList.size());
            for (QuickListFPO quickListFPO : fpoList) {
                // Each list becomes a QLNameListItem holding its name and its ID.
                rv.add(new QLNameListItem(quickListFPO.getName(), quickListFPO.getId()));
            }

            qlListCache = rv;
            cacheOutOfDate = false;
            return rv;
        } else {
            // Failure returns null rather than an empty list, so callers must check for null.
            return null;
        }
    }

    /**
     * @param listID the ql id to append to
     * @param items  items to append
     * @return whether it succeeded
     */
    public boolean appendToQuickList(int listID, List<QuickListItemFPO> items) {
        // Only the list ID identifies the target; no customer ID is sent and the cache flag is not
        // touched.
        EVEvent request = eveManager.createRequest("Sales Order", "appendQuickList");
        request.add(KeyConst.QL_LIST_ID, listID);
        request.addList(KeyConst.QL_ITEMS, items);

        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        return (msgType == MesgConst.MSG_RESPONSE);
    }

    /**
     * Deletes a quick list.
     *
     * @param listID to delete from the database
     * @return whether it succeeded
     */
    public boolean deleteQuickList(int listID) {
        // As in createQuickList, the cache is marked stale before the request goes out, whatever
        // the outcome.
        cacheOutOfDate = true;

        EVEvent request = eveManager.createRequest("Sales Order", "deleteQuickList");
        request.add(KeyConst.QL_LIST_ID, listID);

        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        return (msgType == MesgConst.MSG_RESPONSE);
    }

    /**
     * @return map for each quick list items.
     *         <p>
     *         map from qudicklist id -> list of quicklist items.
     */
    public Map getAllQuickListDetails() {
        EVEvent request = eveManager.createRequest("Sales Order", "loadAllQuickLists");
        request.add(KeyConst.CUSTOMER_ID, customerID);

        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        // Any response but MSG_RESPONSE gives null rather than an empty map.
        if (msgType != MesgConst.MSG_RESPONSE) return null;

        Map resultMap = new HashMap();
        // The reply holds a list of lists, one inner list of QuickListRowData rows per quick list.
        List l = (List) response.getObject("qlAllListItems");
        if (l != null) {
            for (Object listEntry : l) {
                List quickListItems = (List) listEntry;
                if (quickListItems != null && quickListItems.size() > 0) {
                    // The first row's list ID keys the whole inner list; empty or null inner lists
                    // are skipped. For example, inner lists whose first rows carry IDs 3 and 7
                    // give keys 3 and 7, and a later inner list with ID 3 would replace the first.
                    QuickListRowData data = (QuickListRowData) quickListItems.get(0);
                    resultMap.put(data.getQlID(), quickListItems);
                }
            }
        }
        return resultMap;
    }

    /**
     * Deletes quick list items by their IDs.
     *
     * @param listofInts IDs of the items to delete
     * @return whether it succeeded
     */
    public boolean discardQuickListItemsByID(List<Integer> listofInts) {
        EVEvent request = eveManager.createRequest("Sales Order", "deleteQuickListItems");
        // Item IDs go under the key qlDeleteItems; no customer ID is sent and the name cache is
        // not marked stale.
        request.addList("qlDeleteItems", listofInts);
        EVEvent response = eveManager.sendAndWait(request);
        int msgType = response.getMessageType();
        return msgType == MesgConst.MSG_RESPONSE;
    }


    /**
     * @param targetSO    SO to add these items to.
     * @param qlItems     List of QuickListRowData for saving. (partID, qty, etc)
     * @param somClient   reference to the SOModuleClient.
     */
    public void addItemsToSO(SO targetSO, List qlItems, SOModuleClient somClient) {
        for (Object qlItem : qlItems) {
            QuickListRowData item = (QuickListRowData) qlItem;

            // create SOItem and setup part
            SOItem soItem = targetSO.createSOItem();
            soItem.setProductID(item.getProductID(), targetSO.getSoFpo().getCustomerId());
            somClient.displayOnLineDisplay(soItem);

            PartFPO partFPO = soItem.getPartFPO();
            boolean config = (partFPO.isConfigurable() || partFPO.isAlwaysManufacture());

            // Plain parts are added straight from the row's product ID and quantity, with no
            // wizard and no quantity/UOM check here.
            if (!config && ! soItem.getProductFPO().isKitFlag()) {
                int linenum = targetSO.addItem(item.getProductID(), item.getQuantity());

                // A negative line number means no line was added, so the customer part number is
                // copied only onto a valid line.
                if(linenum>=0){
                    SalesOrderItemFPO lineItem = targetSO.getItem(linenum).getSalesOrderItemFPO();
                    lineItem.setCustomerPartNum(item.getCustomerPartNum());
                }
            } else {
                AddSOItemWizard addSOItemWizard = new AddSOItemWizard(targetSO, soItem, item.getQuantity(), somClient, false);
                ArrayList<SOItem> soItemList = new ArrayList<>();
                // When the note step is the only step, the wizard is finished without a dialog;
                // otherwise a modal dialog runs, and its items are used only if the user finished
                // it, so a cancel adds nothing for this row.
                if (addSOItemWizard.isNoteStepTheOnlyOne()) {
                    addSOItemWizard.finish();
                    soItemList = addSOItemWizard.getSOItemList();
                } else {
                    WizardDialog wizardDialog = new WizardDialog(somClient.baseFrame, true, addSOItemWizard);
                    wizardDialog.setLocationRelativeTo(somClient.baseFrame);
                    wizardDialog.show();
                    if (addSOItemWizard.wasFinished()) {
                        soItemList = addSOItemWizard.getSOItemList();
                    }
                    WizardDialog.cleanupWizard(wizardDialog);
                }

                // The wizard's SOItem supplies the kit settings; if it or its product is null,
                // isKitGrouped stays false and the new lines are added with no kit handling.
                soItem = addSOItemWizard.getSOItem();
                // Stays 0 until the first KIT-type line is added; each later line in the group is
                // linked to that line's ID.
                int kitParentLine=0;
                boolean isKitGrouped = false;
                boolean isKitPriceSet = false;
                boolean isKitTaxable = true;
                KitDisplayTypeConst displayTypeID = KitDisplayTypeConst.SHOW_ALL;
                if (soItem != null && soItem.getProductFPO() != null) {
                    isKitGrouped = soItem.getProductFPO().isKitGroupedFlag();
                    displayTypeID = KitDisplayTypeConst.getConstant(soItem.getProductFPO().getDisplayTypeId());
                }
                for (SOItem newSOItem : soItemList) {
                    // This checks each new line, and on failure returns from the whole
                    // method, skipping every remaining quick list row.
                    if (!SOModuleClient.checkSOItemQtyAndUOM(newSOItem)) {
                        return;
                    }

                    // An add failure shows its message in an error dialog and ends the whole
                    // method; lines already added stay on the order.
                    try {
                        targetSO.addItem(newSOItem);
                    } catch (FbiException e) {
                        UtilGui.showMessageDialog(e.getMessage(), "SO Item error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (isKitGrouped) {
                        // The kit header line is shown for SHOW_ALL or SHOW_HEADER, component
                        // lines only for SHOW_ALL.
                        if (newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                            newSOItem.getSalesOrderItemFPO().setShowItemFlag((displayTypeID == KitDisplayTypeConst.SHOW_ALL) || (displayTypeID == KitDisplayTypeConst.SHOW_HEADER));
                        } else {
                            newSOItem.getSalesOrderItemFPO().setShowItemFlag(displayTypeID == KitDisplayTypeConst.SHOW_ALL);
                        }
                        // When the kit uses its own price, each component's adjust amount is added
                        // to the unit price and adjust amount of the wizard's SOItem, and the
                        // component's price becomes zero. For example, 100 with adjust 0 plus a
                        // component adjusted by 5 gives 105 and adjust 5, the component 0. This
                        // applies only to lines after the kit line, where isKitPriceSet is read.
                        if (isKitPriceSet && newSOItem.getSalesOrderItemFPO().getTypeId() != SOItemTypeConst.KIT.getId()) {
                            Money adjustAmount = newSOItem.getSalesOrderItemFPO().getAdjustAmount();
                            soItem.setUnitPrice(soItem.getSalesOrderItemFPO().getUnitPrice().add(adjustAmount));
                            soItem.setAdjustAmount(soItem.getSalesOrderItemFPO().getAdjustAmount().add(adjustAmount));
                            newSOItem.setUnitPrice(Money.moneyZero);
                        }
                        // A non-taxable kit that uses its own price makes each line after it
                        // non-taxable too.
                        if (isKitPriceSet && !isKitTaxable) {
                            newSOItem.setTaxableFlag(false);
                        }
                        if (kitParentLine != 0) {
                            newSOItem.setKitParentLink(kitParentLine);
                        } else {
                            if (kitParentLine == 0 && newSOItem.getSalesOrderItemFPO().getTypeId() == SOItemTypeConst.KIT.getId()) {
                                // The first KIT line fixes the parent link and reads the kit's
                                // use-price and taxable flags for the lines that follow it.
                                kitParentLine = newSOItem.getBestID();
                                isKitPriceSet = newSOItem.getProductFPO().isUsePriceFlag();
                                isKitTaxable = newSOItem.getSalesOrderItemFPO().isTaxableFlag();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * @param addData the data bean from the panels in the wizard.
     * @return a string error message, or null if success.
     */
    public String doAdd(QLAddData addData) {
        SO so = addData.getCurrentSO();

        List src = addData.getDataList();
        // Rows for which the SO returns no QuickListItemFPO are dropped, so the saved list can be
        // shorter than the selection.
        List<QuickListItemFPO> quickListItemFPOList = new ArrayList<>(src.size());
        for (Object srcEntry : src) {
            QLInsertItemsRow row = (QLInsertItemsRow) srcEntry;
            QuickListItemFPO quickListItem = so.getQuickListItem(row);
            if (quickListItem != null)
                quickListItemFPOList.add(quickListItem);
        }

        // Either path returns a message on failure and null on success.
        if (addData.isCreateList()) {
            int listId = createQuickList(addData.getListName(), quickListItemFPOList);
            if (listId == -1) {
                return "Error creating QuickList";
            }
        } else {
            if (! appendToQuickList(addData.getQuickListID(), quickListItemFPOList)) {
                return "Error adding to QuickList";
            }
        }
        return null;
    }

}
