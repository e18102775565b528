package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.ModuleParts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.sales.SalesOrderItemFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.util.UtilXML;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.data.so.SO;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * What a shipment leaves to receive: a transfer order line shipped in two shipments gets a receipt
 * line for the second once the first is received, and a line accepted in part keeps the rest
 * receivable (also once accepted in part and voided: it is left with what it held), and the Items
 * to be Received gadget leaves the fulfilled receipt out, and an order received whole has nothing
 * left to receive; a sales order line fulfilled by its shipment keeps the day it was fulfilled.
 */
public class ShippedLinesReceivedTest {

    /**
     * A new session is opened for every test and closed in tearDown.
     */
    private StandInSession session;
    /**
     * Shares the session; it supplies the part and the Main group ID that issuedOrder builds the
     * order from.
     */
    private PickShipData data;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
        // 10 on hand covers the largest order here (6), so each pick can be finished in full.
        data.stock(10);
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, pass or fail, so no session is left open.
        session.close();
    }

    /** The group East (location Dock, 200), and transfer order 1 from Main to East of qty BOLT, saved and issued in the module. */
    private void issuedOrder(int qty) throws Exception {
        // Each list is registered with the request that fills it before the module is activated,
        // since the module reads these lists.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
        LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
        // Location 200 is stored with East's ID as its group, so receiving at 200 puts the stock
        // in the order's to group.
        session.server.getStore().put(CacheListType.LOCATION.name(), 200, new LocationSearch(200, "Dock", "", "East",
                east.getId(), 901, 0, 10, true, true));
        TransferOrder order = TOModule.createNewTransferOrder(session.eveManager);
        order.setTransferOrderNum("T1");
        order.setShipFromLG(new LocationGroupImpl(data.locationGroupId, "Main", true, 0));
        order.setShipToLG(new LocationGroupImpl(east.getId(), "East", true, 0));
        order.setCarrierID(1);
        TransferOrderItemImpl line = new TransferOrderItemImpl();
        line.setTransferOrderItemID(-1);
        PartImpl part = new PartImpl();
        part.setID(data.partId);
        part.setNum("BOLT");
        line.setPart(part);
        line.setLineNumber("BOLT");
        line.setQuantityToFulfill(new Quantity(qty));
        line.setStatus(TOItemStatusConst.ENTERED);
        line.setTypeID(10);
        UOMImpl each = new UOMImpl();
        each.setUomId(1);
        each.setCode("ea");
        line.setUOM(each);
        order.setItemsList(new ArrayList<TransferOrderItem>(List.of(line)));
        TOModuleClient module = session.module(TOModuleClient.class);
        session.onSwing(module::activateModule);
        // Runs on the Swing thread after activation. The unsaved order is loaded and saved, then
        // reloaded as 1, so Issue acts on the stored order; every helper below relies on that ID
        // being 1.
        session.onSwing(() -> {
            module.loadTO(order);
            click(module, "btnSave");
            module.loadTO(1);
            click(module, "btnIssue");
        });
    }

    private PickImpl pick() {
        EVEvent ofOrder = session.eveManager.createRequest("Picking", "getPick");
        // The order number and the transfer type together pick out this order's pick, even when a
        // sales order has the same number.
        ofOrder.add("OrderNum", 1);
        ofOrder.add("OrderType", OrderTypeConst.TO.getId());
        return (PickImpl) session.eveManager.sendAndWait(ofOrder).getObject("Pick");
    }

    /** Ships the order's entered shipment. */
    private void ship() {
        EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
        ship.add("OrderID", 1);
        ship.add("OrderTypeID", OrderTypeConst.TO.getId());
        // Only the first value of the "ship items" result map is checked; it must be "Success".
        assertEquals("Success", ((Map<?, ?>) session.eveManager.sendAndWait(ship).getObject("ship items")).values().iterator().next());
    }

    /** The order's receipt lines, as Receiving opens them. */
    @SuppressWarnings("unchecked")
    private List<ReceiveItem> receiptLines() {
        EVEvent receipt = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        receipt.add("TO", 1);
        return (List<ReceiveItem>) session.eveManager.sendAndWait(receipt).getObject("ReceiptItemDetails");
    }

    /** Accepts qty of the receipt line at Dock. */
    private void receive(ReceiveItem item, int qty) {
        // One accepted entry of item type 10 at location 200 carries the quantity; the receipt
        // line is sent with it attached.
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(200);
        accepted.setQuantity(new Quantity(qty));
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        item.setReceivedReceipts(received);
        EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
        receive.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
        // The reply must not be a message exception; a failed receipt fails the test here.
        assertTrue(!session.eveManager.sendAndWait(receive, false).isMessageException());
    }

    private int orderStatus() {
        // Reads the order straight from the server's store rather than through a client request.
        return ((TransferOrderImpl) session.server.getStore().get("TO", 1)).getStatusID();
    }

    @Test
    public void aLineShippedTwiceGetsAReceiptLineForTheSecondShipment() throws Exception {
        issuedOrder(6);
        // the pick's item split 3 + 3, as the pick screen splits it; the first half finished and shipped
        PickImpl pick = pick();
        // Copying the item through its XML gives a second pick item with the same part and order;
        // it gets a new ID and 3, so 6 splits as 3 finished plus 3 left.
        PickItem rest = (PickItem) UtilXML.getObject(pick.getItemsList().get(0).getXml(), PickItemImpl.class);
        rest.setPickItemID(Util.generateNewID());
        rest.setQty(new Quantity(3));
        pick.getItemsList().get(0).setQty(new Quantity(3));
        pick.getItemsList().get(0).setStatus(PickItemStatusConst.FINISHED);
        pick.getItemsList().add(rest);
        EVEvent save = session.eveManager.createRequest("Picking", "savePick");
        save.addObject("Pick", pick);
        assertTrue(!session.eveManager.sendAndWait(save, false).isMessageException());
        // Only the finished 3 ship; the first receipt line is then accepted in full (3).
        ship();
        receive(receiptLines().get(0), 3);

        // Finishing the pick's remaining item makes a second shipment of 3.
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        List<ReceiveItem> lines = receiptLines();
        // Expected lines: the received one, then a new line of 3 for the second shipment.
        // Receiving it brings the total to 3 + 3 = 6, which fulfils the order.
        assertEquals(2, lines.size());
        assertEquals(new Quantity(3), lines.get(1).getQuantity());
        receive(lines.get(1), 3);
        assertEquals(TOStatusConst.FULFILLED.getId(), orderStatus());
    }

    @Test
    public void whatALineAcceptedInPartLeavesStaysReceivable() throws Exception {
        issuedOrder(4);
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        // Accepting 2 of the 4 shipped splits the line. The second line must hold the other 2 and
        // name a shipment item (ID above 0). Receiving it reaches 4, and the order is fulfilled.
        receive(receiptLines().get(0), 2);
        List<ReceiveItem> lines = receiptLines();
        assertEquals(2, lines.size());
        assertEquals(new Quantity(2), lines.get(1).getQuantity());
        assertTrue(lines.get(1).getShipItemId() > 0);
        receive(lines.get(1), 2);
        assertEquals(TOStatusConst.FULFILLED.getId(), orderStatus());
    }

    @Test
    public void aLineAcceptedInPartAndVoidedHasWhatItHeldToReceive() throws Exception {
        issuedOrder(4);
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        receive(receiptLines().get(0), 1);
        EVEvent voidLine = session.eveManager.createRequest("Receiving", "voidItems");
        // voidItems takes a list of receipt line IDs under this key, where receiveItems takes the
        // lines themselves.
        voidLine.addObject("ReceiptItemDetails", new ArrayList<>(List.of(receiptLines().get(0).getID())));
        session.eveManager.sendAndWait(voidLine);
        List<ReceiveItem> lines = receiptLines();
        // After voiding, the first line keeps the 1 it accepted and the second line has the other
        // 3, together the 4 shipped.
        assertEquals(new Quantity(1), lines.get(0).getQuantityToReceive());
        assertEquals(new Quantity(3), lines.get(1).getQuantityToReceive());
    }

    @Test
    public void theItemsToBeReceivedGadgetLeavesOutAFulfilledReceipt() throws Exception {
        issuedOrder(4);
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        // the filters the gadget sends (ReceiveItemGadgetComponent: "All Receivable" names no status)
        EVEvent list = session.eveManager.createRequest("Receiving", "getList");
        // Status 1 is the filter the gadget sends. The shipped receipt is listed once before
        // receipt and not at all after all 4 are accepted.
        list.add("Status", 1);
        assertEquals(1, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
        receive(receiptLines().get(0), 4);
        assertEquals(0, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
    }

    /** A shipped order received whole at a location (as Consignment's Create TO with auto fulfill does) keeps no line to receive. */
    @Test
    public void anOrderReceivedWholeLeavesNothingToReceive() throws Exception {
        issuedOrder(4);
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        EVEvent list = session.eveManager.createRequest("Receiving", "getList");
        list.add("Status", 1);
        assertEquals(1, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
        EVEvent whole = session.eveManager.createRequest("Receiving", "receiveOrder");
        whole.add("OrderID", 1);
        whole.add("OrderType", OrderTypeConst.TO.getId());
        // receiveOrder takes the whole order in one request at location 200, without reading
        // receipt lines first.
        whole.add("Location ID", 200);
        session.eveManager.sendAndWait(whole);
        assertEquals(TOStatusConst.FULFILLED.getId(), orderStatus());
        assertEquals(0, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
        // A getList with no status filter must also come back empty, so no receipt of the order is
        // left in any status.
        assertEquals(0, session.eveManager.sendAndWait(session.eveManager.createRequest("Receiving", "getList")).getInt(KeyConst.RESULT_COUNT));
    }

    @Test
    public void aShippedSalesOrderLineKeepsItsFulfilmentDate() throws Exception {
        SO so = data.issuedOrder(2);
        assertTrue(!data.finish(data.pickOf(so)).isMessageException());
        EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
        // The sales order is shipped by its own ID and the sales type, through the same
        // shipShipmentByOrder request the transfer tests use.
        ship.add("OrderID", so.getSoFpo().getId());
        ship.add("OrderTypeID", OrderTypeConst.SO.getId());
        session.eveManager.sendAndWait(ship);
        // The order is reloaded from the server, so the date checked is the stored one and not a
        // client-side value.
        SalesOrderItemFPO line = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null).getSoItems().get(0)
                .getSalesOrderItemFPO();
        assertNotNull(line.getDateLastFulfillment());
    }
}
