/*
 * Lists order history entries in a four-column table of date, user, comment and link, and opens
 * the record an entry refers to when its link cell is clicked. Callers construct the panel, call
 * init once to install the link handler with the manager and module host, and then pass entries to
 * setOrderHistory, which sorts them and wraps each in a row object. Each row object works out its
 * link text from the record type and id when it is built. The handler later reads that row back to
 * decide whether and where to navigate.
 */
package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.receiving.ReceivingModuleClient;
import com.peldatec.client.modules.ship.ShipModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.eve.modules.OrderHistoryModule;
import com.peldatec.eve.modules.POModule;
import com.peldatec.eve.modules.PickModule;
import com.peldatec.eve.modules.ReceivingModule;
import com.peldatec.eve.modules.SOModule;
import com.peldatec.eve.modules.ShipModule;
import com.peldatec.eve.modules.TOModule;
import com.dortevia.fbo.OrderHistory;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
import com.jdc.components.TableRowData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.time.FastDateFormat;

public class PnlOrderHistory extends JPanel {

    private JScrollPane scrOrderHistory;
    private JTable2 tblOrderHistory;

    public PnlOrderHistory() {
        initComponents();
    }

    public void init(EVEManager eveManager, ClientModule clientModule) {
        // Column 3 is Link, the fourth column named in initComponents and the only one listed as
        // editable.
        tblOrderHistory.setHyperLinkColumn(3, new PnlOrderHistoryHyperLinkListener(eveManager, clientModule));
    }

    public void clearOrderHistory() {
        tblOrderHistory.stopEditing();
        tblOrderHistory.clearData();
    }

    public void setOrderHistory(List<OrderHistory> orderHistory) {
        // The incoming list is replaced by the sorted result, so row order follows
        // OrderHistoryModule rather than the caller's order.
        orderHistory = OrderHistoryModule.sortOrderHistory(orderHistory);

        ArrayList<PnlOrderHistoryRowData> tableData = new ArrayList<>();

        for (OrderHistory history : orderHistory) {
            PnlOrderHistoryRowData rowData = new PnlOrderHistoryRowData(history);
            tableData.add(rowData);
        }

        // Editing is stopped before the rows are swapped, the same order clearOrderHistory uses.
        tblOrderHistory.stopEditing();
        tblOrderHistory.setTableData(tableData);
    }


    private void initComponents() {
        scrOrderHistory = new JScrollPane();
        tblOrderHistory = new JTable2();

        setLayout(new java.awt.BorderLayout());

        scrOrderHistory.setName("scrOrderHistory"); // NOI18N

        tblOrderHistory.setName("tblOrderHistory"); // NOI18N
        tblOrderHistory.setTableName("Order History");
        // Names, types and widths are parallel arrays by column index, and
        // PnlOrderHistoryRowData.getData returns its values in this same order.
        tblOrderHistory.setColumnNames(new String[]{"Date", "Username", "Comment", "Link"});
        tblOrderHistory.setColumnTypes(new Class[]{Date.class, String.class, String.class, String.class});
        tblOrderHistory.setEditableColumns(new int[]{3});
        tblOrderHistory.setTableColWidthsToFit(new int[]{200, 75, 150, 10});
        tblOrderHistory.setShowHorizontalLines(false);
        scrOrderHistory.setViewportView(tblOrderHistory);

        add(scrOrderHistory, java.awt.BorderLayout.CENTER);

        setBorder(new EmptyBorder(5, 5, 5, 5));
    }

    /**
     * Static nested class that holds only the manager and module host passed to init, so it keeps
     * no reference to the panel.
     */
    private static class PnlOrderHistoryHyperLinkListener implements TableHyperLinkHandler {

        private EVEManager eveManager;
        private ClientModule clientModule;

        public PnlOrderHistoryHyperLinkListener(EVEManager eveManager, ClientModule clientModule) {
            this.eveManager = eveManager;
            this.clientModule = clientModule;
        }

        public void handleHyperLink(JTable2 table, Object value, int row, int column) {
            PnlOrderHistoryRowData rowData = (PnlOrderHistoryRowData) table.getRowObject(row);
            // Rows with a record id of zero or less carry empty link text and are ignored here.
            if (!rowData.hasLink()) return;

            OrderHistory history = rowData.getOrderHistory();

            // Each branch checks the view permission for that record type, brings the module up by
            // name and then loads the record id into it; the same name string is used for
            // showModule and getModule. Without permission nothing happens and no message is
            // shown. Only PO, SO, XO, PICK, RECEIPT and SHIP are handled here; any other table id,
            // including WO, falls through with no action.
            if (history.getTableID() == RecordTypeConst.PO.getId()) {
                if (eveManager.isAuthorized(POModule.ACCESS_VIEW)) {
                    clientModule.showModule("Purchase Order");
                    POModuleClient poModuleClient = (POModuleClient) clientModule.getModule("Purchase Order");
                    poModuleClient.loadPO(history.getRecordID());
                }
            } else if (history.getTableID() == RecordTypeConst.SO.getId()) {
                if (eveManager.isAuthorized(SOModule.ACCESS_VIEW)) {
                    clientModule.showModule("Sales Order");
                    SOModuleClient soModuleClient = (SOModuleClient) clientModule.getModule("Sales Order");
                    soModuleClient.loadSO(history.getRecordID());
                }
            } else if (history.getTableID() == RecordTypeConst.XO.getId()) {
                if (eveManager.isAuthorized(TOModule.ACCESS_VIEW)) {
                    clientModule.showModule("Transfer Order");
                    TOModuleClient toModuleClient = (TOModuleClient) clientModule.getModule("Transfer Order");
                    toModuleClient.loadTO(history.getRecordID());
                }
            } else if (history.getTableID() == RecordTypeConst.PICK.getId()) {
                if (eveManager.isAuthorized(PickModule.ACCESS_VIEW)) {
                    clientModule.showModule("Picking");
                    PickModuleClient pickModuleClient = (PickModuleClient) clientModule.getModule("Picking");
                    pickModuleClient.loadPick(history.getRecordID());
                }
            } else if (history.getTableID() == RecordTypeConst.RECEIPT.getId()) {
                if (eveManager.isAuthorized(ReceivingModule.ACCESS_VIEW)) {
                    clientModule.showModule("Receiving");
                    ReceivingModuleClient receivingModuleClient = (ReceivingModuleClient) clientModule.getModule("Receiving");
                    receivingModuleClient.loadReceipt(history.getRecordID());
                }
            } else if (history.getTableID() == RecordTypeConst.SHIP.getId()) {
                if (eveManager.isAuthorized(ShipModule.ACCESS_VIEW)) {
                    clientModule.showModule("Shipping");
                    ShipModuleClient shipModuleClient = (ShipModuleClient) clientModule.getModule("Shipping");
                    shipModuleClient.loadShipment(history.getRecordID());
                }
            }
        }

    }

    /**
     * Inner class wrapping one history entry. The link text is fixed when the row is built, so
     * later changes to the entry's ids do not change it.
     */
    private class PnlOrderHistoryRowData implements TableRowData {
        /**
         * Renders the creation time as abbreviated weekday, day, abbreviated month, four-digit
         * year and 12-hour time with an AM/PM marker.
         */
        FastDateFormat df = FastDateFormat.getInstance("EEE, d MMM yyyy hh:mm:ss aaa");
        private OrderHistory history;
        private String link;

        public PnlOrderHistoryRowData(OrderHistory history) {
            this.history = history;

            // A positive record id gives link text named after the record type, with Link as the
            // fallback for other types. Otherwise the text is empty, which makes hasLink false.
            if (history.getRecordID() > 0) {
                // Set the link
                if (history.getTableID() == RecordTypeConst.PO.getId()) {
                    link = "Purchase Order";
                } else if (history.getTableID() == RecordTypeConst.SO.getId()) {
                    link = "Sales Order";
                } else if (history.getTableID() == RecordTypeConst.WO.getId()) {
                    link = "Work Order";
                } else if (history.getTableID() == RecordTypeConst.XO.getId()) {
                    link = "Transfer Order";
                } else if (history.getTableID() == RecordTypeConst.PICK.getId()) {
                    link = "Pick";
                } else if (history.getTableID() == RecordTypeConst.RECEIPT.getId()) {
                    link = "Receipt";
                } else if (history.getTableID() == RecordTypeConst.SHIP.getId()) {
                    link = "Shipment";
                } else {
                    link = "Link";
                }
            } else {
                link = "";
            }
        }

        public boolean hasLink() {
            return (link != null && link.length() > 0);
        }

        public OrderHistory getOrderHistory() {
            return history;
        }

        public int getID() {
            return history.getID();
        }

        /**
         * Values follow the column order Date, Username, Comment, Link, with the date already
         * formatted as text.
         */
        public Object[] getData() {
            return new Object[]{
                    df.format(history.getDateCreated()),
                    history.getUserName(),
                    history.getComment(),
                    link};
        }

        /**
         * The index is ignored; every call returns the full row.
         */
        public Object[] getData(int index) {
            return getData();
        }

        /**
         * Both setters do nothing, so edits to any column, including the editable link column, are
         * discarded.
         */
        public void setValueAt(int columnIndex, Object value) {
        }

        public void setValueAt(int row, int columnIndex, Object value) {
        }
    }
}
