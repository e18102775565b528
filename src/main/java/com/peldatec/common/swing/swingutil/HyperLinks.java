package com.peldatec.common.swing.swingutil;

import com.peldatec.client.common.EVEManager;
import com.peldatec.client.modules.ClientModule;
import com.peldatec.client.modules.mo.MOModuleClient;
import com.peldatec.client.modules.part.PartModuleClient;
import com.peldatec.client.modules.po.POModuleClient;
import com.peldatec.client.modules.so.SOModuleClient;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.common.data.rma.RMALinkRowData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.PartModule;
import com.peldatec.util.KeyConst;
import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbo.part.Part;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.RecordTypeConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableHyperLinkHandler;
import com.jdc.components.TableRowData;

/**
 * Used to hold HyperLink implemntation classes
 */
public class HyperLinks {
    private HyperLinks() {
    }

    public static RMALinkTableHyperLinkHandler getRMALinkTableHyperLinkHandler(ClientModule clientModule) {
        return new RMALinkTableHyperLinkHandler(clientModule);
    }

    /**
     * Handles the navigation to RMA links within the same table
     *
     */
    public static class RMALinkTableHyperLinkHandler implements TableHyperLinkHandler {

        private ClientModule clientModule = null;

        public RMALinkTableHyperLinkHandler(ClientModule clientModule) {
            this.clientModule = clientModule;
        }

        /**
         * Processes the hyperlink event from the RMALinkTable
         *
         * @param table  the table that was clicked
         * @param event  the hyperlink source object
         * @param row    the selected row
         * @param col    the selected column
         */
        public void handleHyperLink(JTable2 table, Object event, int row, int col) {
            //Navigate from the clicked row - rmaLinkRowData
            RMALinkRowData rmaLinkRowData = (RMALinkRowData) table.getRowObject(row);
            // The order type code chooses which module opens. Any type without a case below does
            // nothing when clicked.
            OrderTypeConst orderType = OrderTypeConst.getConstant(rmaLinkRowData.getOrderType());

            POModuleClient po;
            MOModuleClient mo;
            SOModuleClient so;
            TOModuleClient to;

            switch (orderType) {
                case PO:
                    // showModule returning false means the module could not be opened, and loading
                    // is skipped in that case.
                    if (clientModule.showModule("Purchase Order")) {
                        po = (POModuleClient) clientModule.getModule("Purchase Order");
                        po.loadPO(rmaLinkRowData.getOrderID());
                    }
                    break;
                case SO:
                    int orderId = rmaLinkRowData.getOrderID();
                    // When the row points at a sales order item, its id is an item id and not an
                    // order id. One server round trip here swaps it for the owning sales order's
                    // id. If the server returns no item, the item id itself is passed on to
                    // loadSO.
                    if (RecordTypeConst.SO_ITEM.getId() == rmaLinkRowData.getToTable()) {
                        // The link points at a sales order item, so look up its sales order
                        EVEManager eveManager = clientModule.getEveManager();
                        EVEvent soRequest = eveManager.createRequest("RMA", "getSOItem");
                        soRequest.add("soItemID", orderId);
                        // This blocks until the server replies, so the click does not return until
                        // the lookup is done.
                        EVEvent response = eveManager.sendAndWait(soRequest);
                        SalesOrderItemFPO soItem = (SalesOrderItemFPO) response.getObject("soItemRecord");
                        if (soItem != null) {
                            orderId = soItem.getSoId();
                        }
                    }
                    if (clientModule.showModule("Sales Order")) {
                        so = (SOModuleClient) clientModule.getModule("Sales Order");
                        so.loadSO(orderId);
                    }
                    break;
                case TO:
                    if (clientModule.showModule("Transfer Order")) {
                        to = (TOModuleClient) clientModule.getModule("Transfer Order");
                        to.loadTO(rmaLinkRowData.getOrderID());
                    }
                    break;
                case WO:
                    if (clientModule.showModule("Manufacture Order")) {
                        mo = (MOModuleClient) clientModule.getModule("Manufacture Order");
                        // The two boolean flags are passed through to loadWO exactly as given.
                        mo.loadWO(rmaLinkRowData.getOrderID(), true, true);
                    }
                    break;
            }
        }
    }

    public static LGDefaultTableHyperLinkHandler getLGDefaultTableHyperLinkHandler(ClientModule clientModule) {
        return new LGDefaultTableHyperLinkHandler(clientModule);
    }

    /**
     * Handles the navigation to part links when clicked within the table
     *
     */
    public static class LGDefaultTableHyperLinkHandler implements TableHyperLinkHandler {

        private ClientModule clientModule = null;

        public LGDefaultTableHyperLinkHandler(ClientModule clientModule) {
            this.clientModule = clientModule;
        }

        /**
         * Processes the hyperlink event from the LGDefaultTable
         *
         * @param table  the table that was clicked
         * @param event  the hyperlink source object
         * @param row    the selected row
         * @param col    the selected column
         */
        public void handleHyperLink(JTable2 table, Object event, int row, int col) {
            // Without part view access the click is silently ignored.
            if (!clientModule.isAuthorized(PartModule.ACCESS_VIEW)) {
                return;
            }
            TableRowData rowData = table.getRowObject(row);

            // The first column of the row holds the part number. A null number leaves partID at 0,
            // so no module opens.
            String partNum = (String) rowData.getData()[0];
            int partID = 0;
            if (partNum != null) {
                EVEManager eveManager = clientModule.getEveManager();
                EVEvent event1 = eveManager.createRequest("Part", "getPart");
                event1.add(KeyConst.PART_NUM, partNum);
                EVEvent event2 = eveManager.sendAndWait(event1);
                // A part number the server does not know leaves partID at 0, so no module opens.
                Part part = (Part) event2.getObject(KeyConst.PART);
                if (part != null) {
                    partID = part.getID();
                }
            }
            // Only positive ids are treated as real parts. An id of 0 or below skips navigation.
            if (partID > 0) {
                if (clientModule.showModule("Part")) {
                    PartModuleClient part = (PartModuleClient) clientModule.getModule("Part");
                    part.loadPart(partID);
                    part.openDefaultLocationTab();
                }
            }
        }
    }
}
