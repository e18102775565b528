package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.ModuleParts.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * A shipped transfer order's receipt: a line accepted in part and voided is left with what it
 * held to receive; the Items to be Received gadget leaves the fulfilled receipt out.
 */
public class TOReceiptVoidAndGadgetTest {

    private StandInSession session;
    private PickShipData data;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
        data.stock(10);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Transfer order 1 of 4 BOLT from Main to East (location Dock, 200), issued in the module, picked and shipped. */
    private void shippedOrder() throws Exception {
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
        LocationGroupObject east = LocationGroupModuleTest.newGroup(session, "East");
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
        line.setQuantityToFulfill(new Quantity(4));
        line.setStatus(TOItemStatusConst.ENTERED);
        line.setTypeID(10);
        UOMImpl each = new UOMImpl();
        each.setUomId(1);
        each.setCode("ea");
        line.setUOM(each);
        order.setItemsList(new ArrayList<TransferOrderItem>(List.of(line)));
        TOModuleClient module = session.module(TOModuleClient.class);
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadTO(order);
            click(module, "btnSave");
            module.loadTO(1);
            click(module, "btnIssue");
        });
        EVEvent ofOrder = session.eveManager.createRequest("Picking", "getPick");
        ofOrder.add("OrderNum", 1);
        ofOrder.add("OrderType", OrderTypeConst.TO.getId());
        assertTrue(!data.finish((PickImpl) session.eveManager.sendAndWait(ofOrder).getObject("Pick")).isMessageException());
        EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
        ship.add("OrderID", 1);
        ship.add("OrderTypeID", OrderTypeConst.TO.getId());
        session.eveManager.sendAndWait(ship);
    }

    @SuppressWarnings("unchecked")
    private List<ReceiveItem> receiptLines() {
        EVEvent receipt = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        receipt.add("TO", 1);
        return (List<ReceiveItem>) session.eveManager.sendAndWait(receipt).getObject("ReceiptItemDetails");
    }

    /** Accepts qty of the receipt line at Dock. */
    private void receive(ReceiveItem item, int qty) {
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(200);
        accepted.setQuantity(new Quantity(qty));
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        item.setReceivedReceipts(received);
        EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
        receive.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
        assertTrue(!session.eveManager.sendAndWait(receive, false).isMessageException());
    }

    @Test
    public void aLineAcceptedInPartAndVoidedHasWhatItHeldToReceive() throws Exception {
        shippedOrder();
        receive(receiptLines().get(0), 1);
        EVEvent voidLine = session.eveManager.createRequest("Receiving", "voidItems");
        voidLine.addObject("ReceiptItemDetails", new ArrayList<>(List.of(receiptLines().get(0).getID())));
        session.eveManager.sendAndWait(voidLine);
        List<ReceiveItem> lines = receiptLines();
        assertEquals(new Quantity(1), lines.get(0).getQuantityToReceive());
        assertEquals(new Quantity(3), lines.get(1).getQuantityToReceive());
    }

    @Test
    public void theItemsToBeReceivedGadgetLeavesOutAFulfilledReceipt() throws Exception {
        shippedOrder();
        // the filters the gadget sends (ReceiveItemGadgetComponent: "All Receivable" names no status)
        EVEvent list = session.eveManager.createRequest("Receiving", "getList");
        list.add("Status", 1);
        assertEquals(1, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
        receive(receiptLines().get(0), 4);
        assertEquals(0, session.eveManager.sendAndWait(list).getInt(KeyConst.RESULT_COUNT));
    }
}
