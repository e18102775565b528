/*
 * Wraps the requests that the "Custom Field" service handles through EVEManager.sendAndWait:
 * fetching one list by ID or by name, fetching all lists, saving and deleting. Each public call
 * first clears errorMessage, and on an exception reply it either sets that message and returns
 * null or an empty row list, or sets it and throws. Every fetch of all lists refreshes the
 * customLists and customListMap caches, which the table-row builders then read. The row builders
 * produce the arrays that the list-items step reads by index.
 */
package com.peldatec.common.swing.swingutil.wizards.listWizard;

import com.peldatec.client.common.EVEManager;
import com.peldatec.common.ErrorHandler;
import com.peldatec.common.data.util.CustomList;
import com.peldatec.eve.event.EVEvent;
import com.dortevia.fbdata.custom.CustomListItemFPO;
import com.dortevia.util.logging.FBLogger;
import com.jdc.components.DefaultTableRowArray;
import com.jdc.components.TableRowData;
import com.peldatec.eve.event.MesgConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ListManager {
    private static final Logger LOGGER = FBLogger.getLogger(ListManager.class);
    private EVEManager eveManager = null;
    /**
     * Cached results of the last getAllLists call; set to null when that call fails.
     */
    private java.util.List<CustomList> customLists = null;
    /**
     * Maps each list's getID() value to its list; it is rebuilt only when getAllLists succeeds.
     */
    private HashMap customListMap = null;
    /**
     * Reset to "" at the start of each server call and filled in only when that call fails.
     */
    private String errorMessage = "";

    public ListManager(final EVEManager eveManager) {
        this.eveManager = eveManager;
    }

    public EVEManager getEveManager() {
        return eveManager;
    }

    public CustomList getList(final int listID) {
        // Clearing first means a stale message from an earlier failure is never reported for this
        // call.
        errorMessage = "";
        //Get the data
        final EVEvent request = eveManager.createRequest("Custom Field", "getCustomList"); //NOT LOCALIZABLE
        request.add("customListID", listID);
        final EVEvent response = eveManager.sendAndWait(request);
        CustomList customList;
        // Only an exception reply counts as failure; any other reply is read as holding a
        // "customList" object.
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            customList = (CustomList) response.getObject("customList"); //NOT LOCALIZABLE
        } else {
            errorMessage = "Unable to retrieve custom lists."; //NOT LOCALIZABLE
            customList = null;
        }
        return customList;
    }

    public CustomList getList(final String listName) {
        errorMessage = "";
        //Get the data
        final EVEvent request = eveManager.createRequest("Custom Field", "getCustomList"); //NOT LOCALIZABLE
        request.add("customListName", listName);
        final EVEvent response = eveManager.sendAndWait(request);
        CustomList customList;
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            customList = (CustomList) response.getObject("customList"); //NOT LOCALIZABLE
        } else {
            errorMessage = "Unable to retrieve custom lists."; //NOT LOCALIZABLE
            customList = null;
        }
        return customList;
    }

    /**
     * Replaces both caches with one round trip; callers must check customLists for null before
     * using the map.
     */
    private void getAllLists() {
        errorMessage = "";
        //Get the data
        final EVEvent request = eveManager.createRequest("Custom Field", "getCustomLists"); //NOT LOCALIZABLE
        final EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() != MesgConst.MSG_EXCEPTION) {
            customLists = (java.util.List) response.getObject("customLists"); //NOT LOCALIZABLE
            customListMap = new HashMap();
            for (Object customList1 : customLists) {
                final CustomList customList = (CustomList) customList1;
                customListMap.put(customList.getID(), customList);
            }
        } else {
            errorMessage = "Unable to retrieve custom lists."; //NOT LOCALIZABLE
            // The map is left as it was here, so only the null customLists tells callers that this
            // call failed.
            customLists = null;
        }
    }

    public java.util.List<TableRowData> getTableItemOfLists() {
        final java.util.List<TableRowData> lists = new ArrayList<TableRowData>();
        getAllLists();
        if (customLists == null) {
            return new ArrayList<TableRowData>();
        }
        for (Object customList1 : customLists) {
            final CustomList customList = (CustomList) customList1;
            // List rows carry name, description, ID and the list object, in that order.
            final Object[] row = {customList.getName(), customList.getDescription(), customList.getID(), customList
            };
            final DefaultTableRowArray dtrd = new DefaultTableRowArray(row, 2);
            lists.add(dtrd);
        }
        return lists;
    }

    public java.util.List<TableRowData> getTableItemOfListItems(final int listID) {
        // IDs of zero or less return an empty list without contacting the server.
        if (listID <= 0) {
            return new ArrayList<TableRowData>();
        }
        final java.util.List<TableRowData> lists = new ArrayList<TableRowData>();
        getAllLists();
        if (customLists == null) {
            return new ArrayList<TableRowData>();
        }
        // Looks the list up in the freshly rebuilt map; an ID that is absent is logged and yields
        // an empty list.
        final CustomList customList = (CustomList) customListMap.get(listID);
        if (customList == null) {
            LOGGER.log(Level.ERROR, "Unable to find custom list: " + listID); //NOT LOCALIZABLE
            return new ArrayList<TableRowData>();
        }
        for (CustomListItemFPO customListItemFPO : customList.getCustomListItems()) {
            final TableRowData trd = createItemTableRowData(customListItemFPO);
            lists.add(trd);
        }
        return lists;
    }

    public TableRowData createItemTableRowData(CustomListItemFPO customListItemFPO) {
        // Item rows carry name, description, null, ID and the item object; ListItemsStep reads
        // index 0 for duplicate checks and index 4 for the item.
        final Object[] row = {customListItemFPO.getName(), customListItemFPO.getDescription(), null,
                              customListItemFPO.getId(), customListItemFPO
        };
        return new DefaultTableRowArray(row, 2);
    }

    public void save(final CustomList customList)
            throws Exception {
        errorMessage = "";
        final EVEvent request = eveManager.createRequest("Custom Field", "saveCustomList"); //NOT LOCALIZABLE
        request.addObject("customList", customList);
        final EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            // On failure this throws with the extracted message and also keeps it for
            // getErrorMessage; delete below uses getExceptionMsg for the same purpose.
            errorMessage = ErrorHandler.getJustTheErrorMessage(response);
            throw new Exception(errorMessage);
        }
    }

    public void delete(final int listID)
            throws Exception {
        errorMessage = "";
        final EVEvent request = eveManager.createRequest("Custom Field", "deleteCustomList"); //NOT LOCALIZABLE
        request.add("customListID", listID); //NOT LOCALIZABLE
        final EVEvent response = eveManager.sendAndWait(request);
        if (response.getMessageType() == MesgConst.MSG_EXCEPTION) {
            errorMessage = ErrorHandler.getExceptionMsg(response);
            throw new Exception(errorMessage);
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
