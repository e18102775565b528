package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.ModuleParts.click;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.FBObjectFactory;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.orders.TransferOrderImpl;
import com.dortevia.fbo.impl.orders.TransferOrderItemImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.fbo.orders.TransferOrder;
import com.dortevia.fbo.orders.TransferOrderItem;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.to.TOItemStatusConst;
import com.dortevia.sdk.constants.to.TOStatusConst;
import com.dortevia.sdk.constants.to.TOTypeConst;
import com.dortevia.util.UtilXML;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTableModel;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.client.modules.so.wizards.fulfill.FulfillSalesOrderWizard;
import com.peldatec.client.modules.to.TOModuleClient;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.modules.TOModule;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.peldatec.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * A transfer order issued in the module is picked from its from location group, shipped and
 * received into its to location group, which fulfils it (or, picked in part, is closed short, also
 * once a line received in part is partial);
 * Quick Fulfill of an order with no pick
 * takes its lines off inventory and fulfils it, and is refused when inventory is short.
 */
public class TransferAndQuickFulfillTest {

    private StandInSession session;
    private PickShipData data;
    private InventoryStock stock;
    private PartSearchImpl bolt;
    private int main;
    private LocationGroupObject east;
    /** The type of the order issuedOrder makes. */
    private int type = TOTypeConst.SHIP.getId();
    /** The unit of the lines issuedOrder makes (0: Each). */
    private int unit;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
        stock = new InventoryStock(session.server.getStore());
        bolt = (PartSearchImpl) session.server.getStore().list(CacheListType.PART.name()).get(0);
        main = ((LocationSearch) session.server.getStore().get(CacheListType.LOCATION.name(), 100)).getGroupID();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** The group East (location Dock, 200), and transfer order 1 from Main to East, a line of BOLT a quantity, saved and issued in the module. */
    private TOModuleClient issuedOrder(int... quantities) throws Exception {
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER, "Carrier", "getListCarrier");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.CARRIER_SERVICE, "Carrier", "getListCarrierService");
        east = LocationGroupModuleTest.newGroup(session, "East");
        session.server.getStore().put(CacheListType.LOCATION.name(), 200, new LocationSearch(200, "Dock", "", "East",
                east.getId(), 901, 0, 10, true, true));
        data.stock(10);
        TransferOrder order = TOModule.createNewTransferOrder(session.eveManager);
        order.setTransferOrderNum("T1");
        order.setTypeID(type);
        order.setShipFromLG(new LocationGroupImpl(main, "Main", true, 0));
        order.setShipToLG(new LocationGroupImpl(east.getId(), "East", true, 0));
        order.setCarrierID(1);
        ArrayList<TransferOrderItem> lines = new ArrayList<>();
        for (int quantity : quantities) {
            TransferOrderItemImpl line = new TransferOrderItemImpl();
            line.setTransferOrderItemID(-1 - lines.size());
            PartImpl part = new PartImpl();
            part.setID(bolt.getId());
            part.setNum("BOLT");
            line.setPart(part);
            line.setLineNumber("BOLT");
            line.setQuantityToFulfill(new Quantity(quantity));
            line.setStatus(TOItemStatusConst.ENTERED);
            line.setTypeID(10);
            UOMImpl each = new UOMImpl();
            each.setUomId(unit > 0 ? unit : 1);
            each.setCode(unit > 0 ? "pr" : "ea");
            line.setUOM(each);
            lines.add(line);
        }
        order.setItemsList(lines);
        TOModuleClient module = session.module(TOModuleClient.class);
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadTO(order);
            click(module, "btnSave");
            module.loadTO(1);
            click(module, "btnIssue");
        });
        assertEquals(session.messages.toString(), TOStatusConst.ISSUED.getId(), stored().getStatusID());
        return module;
    }

    private PickImpl pick() {
        EVEvent ofOrder = session.eveManager.createRequest("Picking", "getPick");
        ofOrder.add("OrderNum", 1);
        ofOrder.add("OrderType", OrderTypeConst.TO.getId());
        return (PickImpl) session.eveManager.sendAndWait(ofOrder).getObject("Pick");
    }

    private void ship() {
        EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
        ship.add("OrderID", 1);
        ship.add("OrderTypeID", OrderTypeConst.TO.getId());
        assertEquals("Success", ((Map<?, ?>) session.eveManager.sendAndWait(ship).getObject("ship items")).values().iterator().next());
        assertEquals(TOStatusConst.SHIPPED.getId(), stored().getStatusID());
    }

    /** Receives the quantity of the order's first line at Dock, in East. */
    private void receive(int quantity) {
        EVEvent receipt = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        receipt.add("TO", 1);
        @SuppressWarnings("unchecked")
        List<ReceiveItem> items = (List<ReceiveItem>) session.eveManager.sendAndWait(receipt).getObject("ReceiptItemDetails");
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(200);
        accepted.setQuantity(new Quantity(quantity));
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        items.get(0).setReceivedReceipts(received);
        EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
        receive.addObject("ReceiptItemDetails", new ArrayList<>(items.subList(0, 1)));
        assertTrue(!session.eveManager.sendAndWait(receive, false).isMessageException());
        assertEquals(new Quantity(quantity), stock.onHand(bolt.getId(), east.getId()));
    }

    /** The order's shipment (none: null). */
    private Shipment shipment() {
        EVEvent request = session.eveManager.createRequest("Shipping", "getShipDetailsForOrder");
        request.add("OrderID", 1);
        request.add("OrderTypeID", OrderTypeConst.TO.getId());
        return (Shipment) session.eveManager.sendAndWait(request).getObject("shipment");
    }

    /** The order's shipment is its alone, though a sales order has the same ID. */
    @Test
    public void anIssuedTransferOrderMovesItsQuantityToTheOtherGroupWhenReceived() throws Exception {
        data.issuedOrder(1);
        issuedOrder(4);
        PickImpl pick = pick();
        assertEquals(new Quantity(4), pick.getItemsList().get(0).getQty());
        assertTrue(!data.finish(pick).isMessageException());
        assertEquals(0, shipment().getSoId());
        assertEquals(new Quantity(6), stock.onHand(bolt.getId(), main));
        assertEquals(TOStatusConst.PICKED.getId(), stored().getStatusID());
        ship();
        receive(4);
        assertEquals(TOStatusConst.FULFILLED.getId(), stored().getStatusID());
    }

    /** A line in another unit (2 Pair, a Pair 2 of the part's Each) is picked in its unit, taking 4 off the from group. */
    @Test
    public void aLineInAnotherUnitIsPickedInThePartsUnit() throws Exception {
        unit = data.unitOfEach("Pair", "pr", 2);
        issuedOrder(2);
        assertTrue(!data.finish(pick()).isMessageException());
        assertEquals(new Quantity(6), stock.onHand(bolt.getId(), main));
    }

    /** The receipt line of a shipped line names the shipment's item, so Receiving lets it be received. */
    @Test
    public void aShippedLineIsReceivableInReceiving() throws Exception {
        issuedOrder(4);
        assertTrue(!data.finish(pick()).isMessageException());
        ship();
        EVEvent receipt = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        receipt.add("TO", 1);
        ReceiveItem item = ((List<ReceiveItem>) session.eveManager.sendAndWait(receipt).getObject("ReceiptItemDetails")).get(0);
        assertTrue(item.getShipItemId() > 0);
        assertTrue(!com.peldatec.eve.modules.ReceivingModule.isTOItemLocked(item));
        // the unit's name, which the receiving screen checks the quantity by
        assertEquals("Each", item.getUOMName());
    }

    /** A line shipped with a lot comes to Receiving with that lot (its lot box is read-only there). */
    @Test
    public void aLineShippedWithALotIsReceivedWithIt() throws Exception {
        issuedOrder(4);
        PickImpl pick = pick();
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setName("Lot");
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(lot);
        item.setTracking("L100");
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        pick.getItemsList().get(0).setTracking(tracking);
        assertTrue(!data.finish(pick).isMessageException());
        ship();
        EVEvent receipt = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        receipt.add("TO", 1);
        ReceiveItem line = ((List<ReceiveItem>) session.eveManager.sendAndWait(receipt).getObject("ReceiptItemDetails")).get(0);
        assertEquals("L100", line.getReceivedReceipts().getReceivedReceipts().get(0).getTracking().getTrackingItemList().get(0).getTracking());
    }

    /**
     * An order picked in part (one line finished, the other held) ships and is received in part;
     * once the held item is voided off the pick, the module offers Close Short, which closes the
     * rest short and leaves the pick finished with what it picked.
     */
    @Test
    public void anOrderPickedInPartShipsThatPartAndIsClosedShort() throws Exception {
        TOModuleClient module = issuedOrder(4, 2);
        PickImpl pick = pick();
        pick.getItemsList().get(0).setStatus(PickItemStatusConst.FINISHED);
        pick.getItemsList().get(1).setStatus(PickItemStatusConst.HOLD);
        EVEvent save = session.eveManager.createRequest("Picking", "savePick");
        save.addObject("Pick", pick);
        assertTrue(!session.eveManager.sendAndWait(save, false).isMessageException());
        assertEquals(TOStatusConst.PICKING.getId(), stored().getStatusID());
        ship();
        receive(4);
        assertEquals(TOStatusConst.SHIPPED.getId(), stored().getStatusID());

        EVEvent voidItem = session.eveManager.createRequest("Picking", "voidPickItems");
        voidItem.addObject("Pick", pick);
        voidItem.addObject("PickItems", new ArrayList<>(pick.getItemsList().subList(1, 2)));
        session.eveManager.sendAndWait(voidItem);
        session.answer("Yes");
        session.onSwing(() -> {
            module.loadTO(1);
            assertTrue(((java.awt.Component) field(module, "btnCloseShort")).isVisible());
            click(module, "btnCloseShort");
        });
        assertEquals(session.messages.toString(), TOStatusConst.CLOSED_SHORT.getId(), stored().getStatusID());
        assertEquals(TOItemStatusConst.FULFILLED.getId(), stored().getItemsList().get(0).getStatusID());
        assertEquals(TOItemStatusConst.CLOSED_SHORT.getId(), stored().getItemsList().get(1).getStatusID());
        assertEquals(PickStatusConst.FINISHED.getId(), pick().getStatusID());
        assertEquals(1, pick().getItemsList().size());
    }

    /**
     * A line picked in part (the pick's item split as the pick screen splits it), shipped and
     * received is partial, and the module offers Close Short, which closes the rest short.
     */
    @Test
    public void aLineReceivedInPartIsClosedShort() throws Exception {
        TOModuleClient module = issuedOrder(5);
        PickImpl pick = pick();
        PickItem rest = (PickItem) UtilXML.getObject(pick.getItemsList().get(0).getXml(), PickItemImpl.class);
        rest.setPickItemID(Util.generateNewID());
        rest.setQty(new Quantity(2));
        pick.getItemsList().get(0).setQty(new Quantity(3));
        pick.getItemsList().get(0).setStatus(PickItemStatusConst.FINISHED);
        pick.getItemsList().add(rest);
        EVEvent save = session.eveManager.createRequest("Picking", "savePick");
        save.addObject("Pick", pick);
        assertTrue(!session.eveManager.sendAndWait(save, false).isMessageException());
        ship();
        receive(3);
        assertEquals(TOItemStatusConst.PARTIAL.getId(), stored().getItemsList().get(0).getStatusID());
        session.answer("Yes");
        session.onSwing(() -> {
            module.loadTO(1);
            assertTrue(((java.awt.Component) field(module, "btnCloseShort")).isVisible());
            click(module, "btnCloseShort");
        });
        assertEquals(session.messages.toString(), TOStatusConst.CLOSED_SHORT.getId(), stored().getStatusID());
    }

    /**
     * A move order's items go to the to group's default stock location unless the picker names
     * another; finished, the pick puts them there, makes no shipment and fulfils the order; the
     * destination tag dialog then offers the tag they went to.
     */
    @Test
    public void aMovePickPutsItsItemsAtTheirDestinationAndFulfilsTheOrder() throws Exception {
        type = TOTypeConst.MOVE.getId();
        issuedOrder(4);
        PickImpl pick = pick();
        Tag destination = pick.getItemsList().get(0).getDestinationTag();
        assertEquals("Stock", destination.getLocation().getName());
        assertEquals(east.getId(), destination.getLocation().getLocationGroupID());
        EVEvent finished = data.finish(pick);
        assertEquals(new Quantity(6), stock.onHand(bolt.getId(), main));
        assertEquals(new Quantity(4), stock.onHand(bolt.getId(), east.getId()));
        assertEquals(TOStatusConst.FULFILLED.getId(), stored().getStatusID());
        assertEquals(TOItemStatusConst.FULFILLED.getId(), stored().getItemsList().get(0).getStatusID());
        assertEquals(null, shipment());

        EVEvent tags = session.eveManager.createRequest("Location", "getCompatibleTags");
        tags.add("tag", (int) ((PickImpl) finished.getObject("Pick")).getItemsList().get(0).getTag().getTagID());
        tags.add("location", destination.getLocation().getLocationID());
        List<?> offered = (List<?>) session.eveManager.sendAndWait(tags).getObject("tags");
        assertEquals(String.valueOf(stock.tagsOfPart(bolt.getId(), east.getId()).get(0).getNum()), offered.get(0).toString());
    }

    private TransferOrderImpl stored() {
        return (TransferOrderImpl) session.server.getStore().get("TO", 1);
    }

    /** Quick Fulfill's request for an order with no pick, as its wizard sends it. */
    private EVEvent quickFulfill(SO so) {
        EVEvent request = session.eveManager.createRequest("Shipping", "fulfillShippingItems");
        request.add("OrderID", so.getSoFpo().getId());
        request.add("OrderTypeID", OrderTypeConst.SO.getId());
        request.add("ShipDate", new Date());
        return session.eveManager.sendAndWait(request, false);
    }

    @Test
    public void quickFulfillTakesTheLinesOffInventoryOrIsRefusedWhenShort() throws Exception {
        data.stock(3);
        SO short5 = data.issuedOrder(5);
        assertTrue(quickFulfill(short5).isMessageException());
        assertEquals(new Quantity(3), stock.onHand(bolt.getId(), main));
        assertEquals(SOStatusConst.ISSUED.getId(), data.soStatus(short5));

        SO so = data.issuedOrder(2);
        assertTrue(!quickFulfill(so).isMessageException());
        assertEquals(new Quantity(1), stock.onHand(bolt.getId(), main));
        assertEquals(SOStatusConst.FULFILLED.getId(), data.soStatus(so));
    }

    /**
     * Quick Fulfill's wizard on an order with no pick, a misc. sale and a misc. credit line, the
     * credit unticked in its misc step: the sale is fulfilled, the credit stays open and the order
     * is in progress.
     */
    @Test
    public void quickFulfillLeavesALineUntickedInTheMiscStepOpen() throws Exception {
        session.eveManager.getCacheFBData().registerList();
        SO so = new SO(session.eveManager, true);
        for (SOItemTypeConst type : new SOItemTypeConst[] {SOItemTypeConst.MISC_SALE, SOItemTypeConst.MISC_CREDIT}) {
            SOItem line = so.createSOItem();
            line.setType(type);
            line.setUomId(UOMConst.EACH.getId());
            line.setQuantity(Quantity.quantityOne);
            line.setUnitPrice(new Money("5.00"));
            so.addItem(line);
        }
        SO issued = so.save(true, null, false);
        session.onSwing(() -> {
            FulfillSalesOrderWizard wizard = new FulfillSalesOrderWizard(issued, null, null, null, null, null);
            FBTableModel<SelectRowData<?>> rows = field(field(wizard, "stpMiscItems"), "mdlSoItems");
            rows.getTableData().get(1).setSelected(false);
            try {
                java.lang.reflect.Method finish = FulfillSalesOrderWizard.class.getDeclaredMethod("finishStep");
                finish.setAccessible(true);
                finish.invoke(wizard);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            wizard.dispose();
        });
        SO loaded = SO.loadSO(issued.getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(session.messages.toString(), SOItemStatusConst.FULFILLED.getId(), loaded.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
        assertEquals(SOItemStatusConst.ENTERED.getId(), loaded.getSoItems().get(1).getSalesOrderItemFPO().getStatusId());
        assertEquals(SOStatusConst.IN_PROGRESS.getId(), loaded.getStatus());
    }
}
