package com.peldatec.client.modules.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.shipping.CarrierServiceFpo;
import com.dortevia.fbdata.shipping.UPSAccount;
import com.dortevia.fbdata.inventory.ProductSearchImpl;
import com.dortevia.fbdata.sales.CustomerSearchImpl;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.modules.inventory.InventoryModuleTest;
import com.peldatec.common.data.part.ClientPart;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.integration.ups.Package;
import com.dortevia.integration.ups.PackageWeight;
import com.dortevia.integration.ups.RatedShipment;
import com.dortevia.integration.ups.RegisterRequest;
import com.dortevia.integration.ups.ShipmentAcceptResponse;
import com.dortevia.integration.ups.ShipmentConfirmResponse;
import com.dortevia.integration.ups.ShipperAccount;
import com.dortevia.integration.ups.UPSConst;
import com.dortevia.integration.ups.UpsShipment;
import com.dortevia.fbo.impl.picking.PickItemImpl;
import com.dortevia.fbo.impl.LocationImpl;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.sdk.constants.pick.PriorityConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.pick.PickModuleClient;
import com.peldatec.client.modules.pick.wizards.finish.PickItemSerialNumbersStep;
import com.peldatec.client.modules.pick.wizards.finish.PickItemTrackingStep;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.ShipStatusConst;
import com.dortevia.sdk.constants.pick.PickItemStatusConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.util.UtilXML;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.ship.ShipNowManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The server rules picking and shipping rest on, through the sales order and the ship items
 * wizard's manager as the client uses them: issuing an order makes its pick, finishing the pick
 * takes the parts off inventory and makes the shipment, shipping fulfils the order, voiding takes
 * it back; a pick short of inventory is refused.
 */
public class PickShipRulesTest {

    private StandInSession session;
    private PickShipData data;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        data = new PickShipData(session);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void anOrderIsPickedShippedFulfilledAndVoidedBack() throws Exception {
        data.stock(10);
        SO so = data.issuedOrder(4);
        PickImpl pick = data.pickOf(so);
        assertEquals(PickStatusConst.ENTERED.getId(), pick.getStatusID());
        assertEquals(new Quantity(4), pick.getItemsList().get(0).getQty());
        EVEvent ofOrder = session.eveManager.createRequest("Picking", "getPick");
        ofOrder.add("OrderNum", so.getSoFpo().getId());
        ofOrder.add("OrderType", 20);
        assertEquals(pick.getPickID(), ((PickImpl) session.eveManager.sendAndWait(ofOrder).getObject("Pick")).getPickID());

        assertEquals(new Quantity(6), data.availableToSale());
        assertTrue(!data.finish(pick).isMessageException());
        assertEquals(new Quantity(6), data.onHand());
        assertEquals(new Quantity(6), data.availableToSale());
        Shipment shipment = data.shipment(so.getSoFpo().getId());
        assertNotNull(shipment);
        assertNotNull(shipment.getCartons().get(0).getShippingItems().get(0).getDisplayWeight());
        assertEquals(ShipStatusConst.ENTERED.getId(), shipment.getStatus());
        assertEquals(new Quantity(4), shipment.getCartons().get(0).getShippingItems().get(0).getQuantityShipped());

        ShipNowManager manager = new ShipNowManager(session.eveManager);
        manager.setCarrierIdList(Arrays.asList(1));
        assertEquals(1, manager.getShipmentData().size());
        manager.setShipmentIdList(Arrays.asList(shipment.getID()), false);
        assertEquals("Success", ((Object[]) manager.onFinish(false).get(0))[0]);
        assertEquals(ShipStatusConst.SHIPPED.getId(), data.shipment(so.getSoFpo().getId()).getStatus());
        assertEquals(SOStatusConst.FULFILLED.getId(), data.soStatus(so));

        EVEvent voidRequest = session.eveManager.createRequest("Shipping", "voidShipment");
        voidRequest.add("shipID", shipment.getID());
        session.eveManager.sendAndWait(voidRequest);
        assertEquals(ShipStatusConst.ENTERED.getId(), data.shipment(so.getSoFpo().getId()).getStatus());
        assertEquals(SOStatusConst.ISSUED.getId(), data.soStatus(so));
        // its line is picked again, the pick still finished
        assertEquals(SOItemStatusConst.PICKED.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
    }

    @Test
    public void aPickShortOfInventoryIsRefusedAndAVoidedPickPutsItBack() throws Exception {
        data.stock(3);
        PickImpl pick = data.pickOf(data.issuedOrder(5));
        assertTrue(data.finish(pick).isMessageException());
        assertEquals(new Quantity(3), data.onHand());

        PickImpl small = data.pickOf(data.issuedOrder(2));
        assertTrue(!data.finish(small).isMessageException());
        assertEquals(new Quantity(1), data.onHand());
        EVEvent request = session.eveManager.createRequest("Picking", "voidPick");
        request.add("PickID", small.getPickID());
        PickImpl voided = (PickImpl) session.eveManager.sendAndWait(request).getObject("Pick");
        assertEquals(PickStatusConst.ENTERED.getId(), voided.getStatusID());
        assertEquals(new Quantity(3), data.onHand());
    }

    /** Saves the pick as the module's Finish does: the items the wizard finished, the pick's status as it was. */
    private PickImpl save(PickImpl pick) {
        EVEvent request = session.eveManager.createRequest("Picking", "savePick");
        request.addObject("Pick", pick);
        request.add("reloadPick", true);
        return (PickImpl) session.eveManager.sendAndWait(request).getObject("Pick");
    }

    private void shipOrder(SO so) {
        EVEvent ship = session.eveManager.createRequest("Shipping", "shipShipmentByOrder");
        ship.add("OrderID", so.getSoFpo().getId());
        ship.add("OrderTypeID", 20);
        session.eveManager.sendAndWait(ship);
    }

    /**
     * A pick finished in part ships that part (a shipment of its own), then the rest; the order,
     * with a subtotal and a discount line, is in progress after the first and fulfilled, all its
     * lines with it, after the second; before it ships, its line has the second part picked to ship.
     */
    @Test
    public void aPickFinishedInPartShipsEachPartAndTheLastFulfilsTheOrder() throws Exception {
        data.stock(10);
        SO so = data.issuedOrder(4).unissue();
        SOItem subtotal = so.createSOItem();
        subtotal.setType(SOItemTypeConst.SUBTOTAL);
        so.addItem(subtotal);
        SOItem discount = so.createSOItem();
        discount.setType(SOItemTypeConst.DISCOUNT_AMOUNT);
        discount.setUnitPrice(new Money("-1.00"));
        discount.setQuantity(Quantity.quantityOne);
        so.addItem(discount);
        so = so.save(true, null, false);
        PickImpl pick = data.pickOf(so);
        // the finish wizard picks 3 of the 4: the rest is split off into a new item (ID -1) that waits
        PickItem rest = (PickItem) UtilXML.getObject(pick.getItemsList().get(0).getXml(), PickItemImpl.class);
        rest.setQty(new Quantity(1));
        rest.setPickItemID(-1);
        pick.getItemsList().get(0).setQty(new Quantity(3));
        pick.getItemsList().get(0).setStatus(PickItemStatusConst.FINISHED);
        pick.getItemsList().add(rest);
        pick = save(pick);
        assertEquals(PickStatusConst.STARTED.getId(), pick.getStatusID());
        assertTrue(pick.getItemsList().get(1).getPickItemID() > pick.getItemsList().get(0).getPickItemID());
        assertEquals(new Quantity(7), data.onHand());
        Shipment first = data.shipment(so.getSoFpo().getId());
        assertEquals(new Quantity(3), first.getCartons().get(0).getShippingItems().get(0).getQuantityShipped());
        shipOrder(so);
        assertEquals(SOStatusConst.IN_PROGRESS.getId(), data.soStatus(so));

        pick.getItemsList().get(1).setStatus(PickItemStatusConst.FINISHED);
        assertEquals(PickStatusConst.FINISHED.getId(), save(pick).getStatusID());
        Shipment second = data.shipment(so.getSoFpo().getId());
        assertEquals(first.getShipNumber() + "-2", second.getShipNumber());
        assertEquals(new Quantity(1), second.getCartons().get(0).getShippingItems().get(0).getQuantityShipped());
        // the line has that 1 picked and not yet fulfilled (which the client's Close Short reads)
        assertEquals(new Quantity(1), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(0).getSalesOrderItemFPO().getQtyPicked());
        shipOrder(so);
        SO fulfilled = SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null);
        assertEquals(SOStatusConst.FULFILLED.getId(), fulfilled.getStatus());
        for (SOItem line : fulfilled.getSoItems()) {
            assertEquals(SOItemStatusConst.FULFILLED.getId(), line.getSalesOrderItemFPO().getStatusId());
        }
    }

    /** A serial part's pick item carries its tracking (the wizards ask its serials); a serial picked leaves the inventory. */
    @Test
    public void aSerialPartIsPickedBySerialAndEachSerialOnce() throws Exception {
        ClientPart part = new ClientPart();
        part.load(data.partId);
        part.getPartFpo().setUomId(1);
        PartTrackingImpl serial = new PartTrackingImpl();
        serial.setID(2);
        serial.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        part.setTrackingList(new ArrayList<>(List.of(serial)));
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        session.eveManager.sendAndWait(save);
        EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
        add.add("Part ID", data.partId);
        add.add("LocationID", 100);
        add.add("Quantity", new Quantity(2));
        add.add("Cost", new Money("1.00"));
        add.addObject("tracking", InventoryModuleTest.serials("SN-1", "SN-2"));
        session.eveManager.sendAndWait(add);

        PickImpl pick = data.pickOf(data.issuedOrder(1));
        PickItem item = pick.getItemsList().get(0);
        assertTrue(item.getPart().isSerialized());
        item.setTracking(InventoryModuleTest.serials("SN-1"));
        assertFalse(data.finish(pick).isMessageException());
        EVEvent rows = session.eveManager.createRequest("Inventory", "getQtyInfoByLocation");
        rows.add("Part ID", data.partId);
        InvQty left = (InvQty) ((List<?>) session.eveManager.sendAndWait(rows).getObject("InventoryQtys")).get(0);
        assertEquals("[SN-2]", left.getTracking().getSerialList().toString());
    }

    /** The product search dialogs and the Product module ask a product's quantities by its ID. */
    @Test
    public void aProductsQuantitiesAreItsParts() {
        data.stock(7);
        EVEvent request = session.eveManager.createRequest("Inventory", "getQtyInfo");
        request.add("Product ID", ((ProductSearchImpl) session.server.getStore().list(CacheListType.PRODUCT.name()).get(0)).getId());
        assertEquals(new Quantity(7), session.eveManager.sendAndWait(request).getQuantity("QuantityOnHand"));
    }

    @Test
    public void anUnissuedOrderTakesItsPickBack() throws Exception {
        SO so = data.issuedOrder(2).unissue();
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", so.getNum());
        assertEquals(0, session.eveManager.sendAndWait(search).getInt(KeyConst.RESULT_COUNT));
        data.pickOf(so.save(true, null, false));
    }

    /** An issued order voided takes its pick back, as unissue does; not while the pick has started. */
    @Test
    public void aVoidedOrderTakesItsPickBack() throws Exception {
        SO picking = data.issuedOrder(1);
        PickImpl pick = data.pickOf(picking);
        pick.setStatusID(PickStatusConst.STARTED.getId());
        save(pick);
        assertEquals(10, picking.voidSO(null));
        SO so = data.issuedOrder(2);
        assertEquals(SOStatusConst.VOID.getId(), so.voidSO(null));
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", so.getNum());
        assertEquals(0, session.eveManager.sendAndWait(search).getInt(KeyConst.RESULT_COUNT));
    }

    /** Adds a line of the order's first line's product (BOLT) for qty. */
    private static void addBolt(SO so, int qty) throws Exception {
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setProductId(so.getSoItems().get(0).getSalesOrderItemFPO().getProductId());
        line.getSalesOrderItemFPO().setProductNum("BOLT");
        line.setQuantity(new Quantity(qty));
        line.setUnitPrice(new Money("2.00"));
        so.addItem(line);
    }

    /**
     * An issued order (2 and 3 BOLT, 10 in stock) with a Setup line, which, fulfilled from the
     * order (Fulfill Item), puts it in progress.
     */
    private SO inProgressWithSetup() throws Exception {
        data.stock(10);
        SO so = data.issuedOrder(2).unissue();
        addBolt(so, 3);
        SOItem setup = so.createSOItem();
        setup.setType(SOItemTypeConst.MISC_SALE);
        setup.getSalesOrderItemFPO().setDescription("Setup");
        setup.setUnitPrice(new Money("5.00"));
        setup.setQuantity(Quantity.quantityOne);
        so.addItem(setup);
        so = so.save(true, null, false);
        so.getSoItems().get(2).getSalesOrderItemFPO().setStatusId(SOItemStatusConst.FULFILLED.getId());
        so.getSoItems().get(2).getSalesOrderItemFPO().setQtyFulfilled(Quantity.quantityOne);
        return so.save(false, null, false);
    }

    /** A line closed short on an order in progress comes off its pick; the other line stays there. */
    @Test
    public void aLineClosedShortLeavesItsPick() throws Exception {
        SO so = inProgressWithSetup();
        assertEquals(2, data.pickOf(so).getItemsList().size());
        assertEquals(SOStatusConst.IN_PROGRESS.getId(), so.deleteSO(Arrays.asList(so.getSoItems().get(0).getID()), true, session.eveManager));
        List<PickItem> items = data.pickOf(so).getItemsList();
        assertEquals(1, items.size());
        assertEquals(so.getSoItems().get(1).getID(), items.get(0).getSoItemId());
    }

    /** A line added to an issued order and saved joins its pick, and shipping the pick fulfils the order. */
    @Test
    public void aLineAddedToAnIssuedOrderIsPickedAndShipped() throws Exception {
        data.stock(10);
        SO so = data.issuedOrder(2);
        addBolt(so, 3);
        so = so.save(false, null, false);
        assertEquals(SOItemStatusConst.PICKING.getId(), so.getSoItems().get(1).getSalesOrderItemFPO().getStatusId());
        PickImpl pick = data.pickOf(so);
        assertEquals(2, pick.getItemsList().size());
        assertTrue(!data.finish(pick).isMessageException());
        shipOrder(so);
        assertEquals(SOStatusConst.FULFILLED.getId(), data.soStatus(so));
        assertEquals(new Quantity(5), data.onHand());
    }

    /**
     * A line in another unit (2 Box, a Box 12 of the part's Each) is picked in its unit and takes
     * what that is in the part's unit off the stock; shipping it fulfils the line.
     */
    @Test
    public void aLineInAnotherUnitTakesItsQuantityInThePartsUnit() throws Exception {
        int boxId = data.unitOfEach("Box", "box", 12);
        data.stock(50);
        SO so = data.issuedOrder(2).unissue();
        so.getSoItems().get(0).setUomId(boxId);
        so = so.save(true, null, false);
        PickImpl pick = data.pickOf(so);
        assertEquals(boxId, pick.getItemsList().get(0).getUOM().getUomId());
        assertTrue(!data.finish(pick).isMessageException());
        assertEquals(new Quantity(26), data.onHand());
        shipOrder(so);
        assertEquals(SOItemStatusConst.FULFILLED.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
        assertEquals(SOStatusConst.FULFILLED.getId(), data.soStatus(so));
        // Quick Fulfill of an order with no pick takes a box as 12 too
        so = data.issuedOrder(1).unissue();
        so.getSoItems().get(0).setUomId(boxId);
        so = so.save(true, null, false);
        EVEvent quick = session.eveManager.createRequest("Shipping", "fulfillShippingItems");
        quick.add("OrderID", so.getSoFpo().getId());
        assertTrue(!session.eveManager.sendAndWait(quick, false).isMessageException());
        assertEquals(new Quantity(14), data.onHand());
    }

    /** An order one of whose lines was closed short, the rest then shipped, is closed short, as closing the rest short leaves it. */
    @Test
    public void anOrderShippedAfterALineWasClosedShortIsClosedShort() throws Exception {
        SO so = inProgressWithSetup();
        // the first line closed short (Close Short Item)
        so.deleteSO(Arrays.asList(so.getSoItems().get(0).getID()), true, session.eveManager);
        assertTrue(!data.finish(data.pickOf(so)).isMessageException());
        shipOrder(so);
        assertEquals(SOStatusConst.CLOSED_SHORT.getId(), data.soStatus(so));
    }

    /**
     * Closing short an order in progress with a line picked and not yet shipped is refused with
     * error code 50 (the SO module's message for it), nothing changed; once it ships, closing short
     * closes the rest, the order is closed short and its pick no longer holds the rest.
     */
    @Test
    public void closingShortWaitsForAPickedLineToShip() throws Exception {
        SO so = inProgressWithSetup();
        // the first line is picked, the second held
        PickImpl pick = data.pickOf(so);
        pick.getItemsList().get(1).setStatus(PickItemStatusConst.HOLD);
        data.finish(pick);
        EVEvent close = session.eveManager.createRequest("Sales Order", "deleteSO");
        close.add(KeyConst.SO_ID, so.getSoFpo().getId());
        assertEquals(50, session.eveManager.sendAndWait(close, false).getInt("errorCode"));
        assertEquals(SOItemStatusConst.PICKING.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(1).getSalesOrderItemFPO().getStatusId());
        shipOrder(so);
        assertEquals(SOStatusConst.CLOSED_SHORT.getId(), so.deleteSO(null, true, session.eveManager));
        assertEquals(PickStatusConst.FINISHED.getId(), data.pickOf(so).getStatusID());
        assertEquals(1, data.pickOf(so).getItemsList().size());
    }

    /** A line of a Service part is fulfilled on the order, not picked: issuing its order makes no pick. */
    @Test
    public void aServiceLineIsNotPicked() throws Exception {
        ClientPart part = new ClientPart();
        part.load(data.partId);
        part.getPartFpo().setTypeId(PartTypeConst.SERVICE.getId());
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        session.eveManager.sendAndWait(save);
        SO so = data.issuedOrder(1);
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", so.getNum());
        assertEquals(0, session.eveManager.sendAndWait(search).getInt(KeyConst.RESULT_COUNT));
        assertEquals(SOItemStatusConst.ENTERED.getId(), so.getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
    }

    /** A finished pick's items name the location of the tag they were picked from, which the items panel shows with the tag. */
    @Test
    public void finishedItemsNameTheLocationTheyWerePickedFrom() throws Exception {
        data.stock(5);
        SO so = data.issuedOrder(1);
        data.finish(data.pickOf(so));
        assertEquals("Stock", data.pickOf(so).getItemsList().get(0).getSourceLocation().getName());
    }

    /** The order, unissued, with a second line of the part, issued again: a multi-item order. */
    private SO twoLineOrder() throws Exception {
        SO so = data.issuedOrder(1).unissue();
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setProductId(((ProductSearchImpl) session.server.getStore().list(CacheListType.PRODUCT.name()).get(0)).getId());
        line.setQuantity(new Quantity(1));
        line.setUnitPrice(new Money("2.00"));
        so.addItem(line);
        return so.save(true, null, false);
    }

    /** The toolbar's Group: single (0) or multi (1) item orders, at most that many orders on a pick; the group's pick ID. */
    private int group(int style, int orders) {
        EVEvent request = session.eveManager.createRequest("Picking", "groupPicks");
        request.add("Group Picks By", style);
        request.add(SystemPropertyConst.PICK_DEFAULT_PICK_ORDERS.getName(), orders);
        return session.eveManager.sendAndWait(request).getInt("PickID");
    }

    /** Ungroups the pick by the dialog's box (or the picking option) sent; the number of picks then. */
    private int ungroup(int pickId, String key, int value) {
        EVEvent request = session.eveManager.createRequest("Picking", "ungroupPicks");
        request.addObject("ListPickIDs", new ArrayList<>(List.of(pickId)));
        if (key.startsWith("By")) {
            request.add(key, value == 1);
        } else {
            request.add(key, value);
        }
        session.eveManager.sendAndWait(request);
        return session.eveManager.sendAndWait(session.eveManager.createRequest("Picking", "getPickSearchList")).getInt(KeyConst.RESULT_COUNT);
    }

    /**
     * Group follows its dialog: single item orders only, the picks in turn, at most the number of
     * orders asked on one pick; Ungroup parts a pick by what is ticked (the search's Ungroup by the
     * picking option, unset: by order), a part numbered as its order.
     */
    @Test
    public void picksAreGroupedAndUngroupedAsTheDialogsAsk() throws Exception {
        SO one = data.issuedOrder(1);
        PickImpl first = data.pickOf(one);
        SO two = data.issuedOrder(2);
        SO multi = twoLineOrder();
        int multiPick = data.pickOf(multi).getPickID();
        data.issuedOrder(3);
        // the single item orders' picks, two on a pick: the first two, the last left alone
        assertEquals(first.getPickID(), group(0, 2));
        assertEquals(3, ungroup(first.getPickID(), "By Item Status", 1));
        // its search row names both orders, as the search list's Ungroup reads it
        List<PickSearch> rows = session.eveManager.sendAndWait(session.eveManager.createRequest("Picking", "getPickSearchList"))
                .getList(KeyConst.SEARCH_RESULTS, PickSearch.class);
        assertEquals(one.getNum() + ", " + two.getNum(), rows.get(0).getOrderNum());
        // multi item orders too: the pair, two orders already, stays as it is; the other two are grouped
        assertEquals(multiPick, group(1, 2));
        assertEquals(2, ungroup(first.getPickID(), "By Item Status", 1));

        assertEquals(3, ungroup(first.getPickID(), SystemPropertyConst.PICK_PICK_CREATION.getName(), 0));
        assertEquals(5, ungroup(multiPick, "By Item", 1));
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", multi.getNum());
        List<PickSearch> parts = session.eveManager.sendAndWait(search).getList(KeyConst.SEARCH_RESULTS, PickSearch.class);
        assertEquals(List.of(multi.getNum(), multi.getNum() + "-2"), List.of(parts.get(0).getPickNum(), parts.get(1).getPickNum()));
    }

    /**
     * While the picking options' Auto Commit is on for sales orders, an issued order's pick is
     * committed; finished, and so shipped from, while finishing those is on too. Its order info
     * is the customer.
     */
    @Test
    public void anOrderIssuedWhileAutoCommitIsOnHasItsPickCommittedOrFinished() throws Exception {
        data.stock(5);
        CustomerSearchImpl acme = new CustomerSearchImpl();
        acme.setId(7);
        acme.setName("Acme");
        session.server.getStore().put(CacheListType.CUSTOMER.name(), 7, acme);
        SO so = data.issuedOrder(2).unissue();
        so.getSoFpo().setCustomerId(7);
        session.server.getStore().setProperty(SystemPropertyConst.PICK_AUTO_COMMIT_SO.getName(), "true");
        PickImpl committed = data.pickOf(data.issuedOrder(1));
        assertEquals(PickStatusConst.COMMITTED.getId(), committed.getStatusID());
        // on a tag, as the module's Commit puts it, so the item's and the toolbar's Finish finish it
        assertTrue(((PickItemImpl) committed.getItemsList().get(0)).isFinishable());
        assertEquals(new Quantity(5), data.onHand());
        session.server.getStore().setProperty(SystemPropertyConst.PICK_AUTO_FULFILL_ORDERS.getName(), "true");
        so = so.save(true, null, false);
        PickImpl pick = data.pickOf(so);
        assertEquals(PickStatusConst.FINISHED.getId(), pick.getStatusID());
        assertEquals(new Quantity(3), data.onHand());
        assertNotNull(data.shipment(so.getSoFpo().getId()));
        assertEquals("Acme", pick.getOrdersList().get(0)[4]);
    }

    /** Unissuing one order of a grouped pick takes only its items off the pick: the other's stay to be finished. */
    @Test
    public void unissuingAnOrderOfAGroupedPickLeavesTheOtherOrdersItems() throws Exception {
        data.stock(5);
        SO one = data.issuedOrder(1);
        SO two = data.issuedOrder(2);
        int grouped = group(0, 2);
        one.unissue();
        PickImpl pick = data.pickOf(two);
        assertEquals(grouped, pick.getPickID());
        assertEquals(1, pick.getItemsList().size());
        assertEquals(two.getNum(), pick.getOrdersList().get(0)[2]);
        assertTrue(!data.finish(pick).isMessageException());
        assertEquals(new Quantity(3), data.onHand());
    }

    /** A committed item whose pick location was changed (its tag left as it was) is picked from that location. */
    @Test
    public void aCommittedItemMovedToAnotherLocationIsPickedFromThere() throws Exception {
        data.location(1, "ShelfA");
        data.location(2, "ShelfB");
        data.stock(1, 5);
        data.stock(2, 5);
        SO so = data.issuedOrder(2);
        EVEvent commit = session.eveManager.createRequest("Picking", "saveMassPicks");
        commit.addObject("ListPickIDs", new ArrayList<>(List.of(data.pickOf(so).getPickID())));
        commit.add("PickStatus", PickStatusConst.COMMITTED.getId());
        session.eveManager.sendAndWait(commit);
        PickImpl pick = data.pickOf(so);
        assertEquals(1, pick.getItemsList().get(0).getTag().getLocationID());
        LocationImpl shelfB = new LocationImpl();
        shelfB.setDefaultValues();
        shelfB.setLocationID(2);
        pick.getItemsList().get(0).setSourceLocation(shelfB);
        assertTrue(!data.finish(pick).isMessageException());
        assertEquals(new Quantity(5), data.onHand(1));
        assertEquals(new Quantity(3), data.onHand(2));
    }

    /** An item committed on a tag in another location than the one its start named (as the tracking step leaves it) is picked from that tag. */
    @Test
    @SuppressWarnings("unchecked")
    public void anItemCommittedOnATagElsewhereIsPickedFromThatTag() throws Exception {
        data.location(1, "ShelfA");
        data.location(2, "ShelfB");
        data.stock(1, 5);
        data.stock(2, 5);
        SO so = data.issuedOrder(2);
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("PickID", data.pickOf(so).getPickID());
        EVEvent reply = session.eveManager.sendAndWait(request);
        PickImpl pick = (PickImpl) reply.getObject("Pick");
        List<com.dortevia.fbo.LocationInfo> locations = ((java.util.Map<String, List<com.dortevia.fbo.LocationInfo>>) reply.getObject("Location List")).get("BOLT");
        PickItem item = pick.getItemsList().get(0);
        item.setSourceLocation(locations.get(0).getTagList().get(0).getLocation());
        item.setTag(locations.get(1).getTagList().get(0));
        item.setStatus(PickItemStatusConst.COMMITTED);
        assertEquals(2, save(pick).getItemsList().get(0).getSourceLocation().getLocationID());
        assertTrue(!data.finish(data.pickOf(so)).isMessageException());
        assertEquals(new Quantity(5), data.onHand(1));
        assertEquals(new Quantity(3), data.onHand(2));
    }

    /** The finish wizard's tracking step lists a location whose first tag has no item of one of the part's trackings (its filter keeps such tags). */
    @Test
    @SuppressWarnings("unchecked")
    public void theTrackingStepListsATagWithoutOneOfThePartsTrackings() throws Exception {
        data.stock(5);
        SO so = data.issuedOrder(2);
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("PickID", data.pickOf(so).getPickID());
        EVEvent reply = session.eveManager.sendAndWait(request);
        PickImpl pick = (PickImpl) reply.getObject("Pick");
        PartTrackingImpl inspected = new PartTrackingImpl();
        inspected.setID(3);
        inspected.setName("Inspected");
        inspected.setTrackingType(PartTrackingTypeConst.CHECK_BOX);
        ((com.dortevia.fbo.impl.part.PartImpl) pick.getItemsList().get(0).getPart()).setPartTrackingList(new ArrayList<>(List.of(inspected)));
        java.util.Map<String, ArrayList<com.dortevia.fbo.LocationInfo>> locations = (java.util.Map<String, ArrayList<com.dortevia.fbo.LocationInfo>>) reply.getObject("Location List");
        com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard[] wizard = {null};
        session.onSwing(() -> wizard[0] = new com.peldatec.client.modules.pick.wizards.finish.PickFinishWizard(null, pick.getItemsList(), locations, pick.getLocationGroupID()));
        wizard[0].dispose();
        assertEquals(locations.get("BOLT").get(0).getTagList(),
                ((com.peldatec.client.modules.pick.wizards.finish.PickItemTrackingStep) wizard[0].getPageList().getPage(0)).getTags());
    }

    /** A finished pick's sales order lines are picked; voiding the pick takes them back to picking. */
    @Test
    public void aFinishedPicksOrderLinesArePicked() throws Exception {
        data.stock(5);
        SO so = data.issuedOrder(2);
        PickImpl pick = data.pickOf(so);
        data.finish(pick);
        assertEquals(SOItemStatusConst.PICKED.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
        EVEvent request = session.eveManager.createRequest("Picking", "voidPick");
        request.add("PickID", pick.getPickID());
        session.eveManager.sendAndWait(request);
        assertEquals(SOItemStatusConst.PICKING.getId(), SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null)
                .getSoItems().get(0).getSalesOrderItemFPO().getStatusId());
    }

    /**
     * A pick saved finished (Quick Fulfill) finishes its items but a held or short one, which stays
     * as it was; the pick is started (the module's updateStatus makes it entered, with items finished).
     */
    @Test
    public void aHeldOrShortItemStaysWhenThePickIsFinished() throws Exception {
        data.stock(5);
        SO so = twoLineOrder();
        PickImpl pick = data.pickOf(so);
        pick.getItemsList().get(1).setStatus(PickItemStatusConst.HOLD);
        data.finish(pick);
        pick = data.pickOf(so);
        assertEquals(PickItemStatusConst.FINISHED, pick.getItemsList().get(0).getStatus());
        assertEquals(PickItemStatusConst.HOLD, pick.getItemsList().get(1).getStatus());
        assertEquals(PickStatusConst.STARTED.getId(), pick.getStatusID());
        assertEquals(new Quantity(4), data.onHand());
    }

    /** After a grouped pick lost an order to unissue, that order issued again gets a pick numbered as no other. */
    @Test
    public void aPickMadeAgainIsNumberedAsNoOtherPick() throws Exception {
        SO one = data.issuedOrder(1);
        SO two = data.issuedOrder(1);
        PickImpl grouped = data.pickOf(one);
        group(0, 2);
        one = one.unissue().save(true, null, false);
        assertEquals(grouped.getPickNum(), data.pickOf(two).getPickNum());
        assertEquals(grouped.getPickNum() + "-2", data.pickOf(one).getPickNum());
    }

    private EVEvent ups(String handler, Object key, java.io.Serializable value) {
        EVEvent request = session.eveManager.createRequest("Integration", handler);
        if (key instanceof KeyConst) {
            request.addObject((KeyConst) key, value);
        } else if (key != null) {
            request.addObject((String) key, value);
        }
        return session.eveManager.sendAndWait(request, false);
    }

    @Test
    public void upsRegistersAccountsRatesAndShipsAQuotedShipment() throws Exception {
        assertEquals(Boolean.FALSE, ups("isIntegrated", null, null).getObject(UPSConst.INTEGRATED.getString()));
        RegisterRequest registration = new RegisterRequest();
        ShipperAccount account = new ShipperAccount();
        account.setAccountNumber("A1B2C3");
        registration.setShipperAccount(account);
        ups("registerWithUPS", KeyConst.UPS_REGISTER_REQUEST, registration);
        ups("getUPSAccessLicenseRequest", null, null);
        assertEquals(Boolean.TRUE, ups("isIntegrated", KeyConst.IS_SHIPPING_MODULE, Boolean.TRUE)
                .getObject(UPSConst.INTEGRATED.getString()));
        List<UPSAccount> accounts = ups("getUPSAccounts", null, null).getList(KeyConst.UPS_ACCOUNTS, UPSAccount.class);
        assertEquals("A1B2C3", accounts.get(0).getNumber());
        assertEquals(Boolean.TRUE, accounts.get(0).getDefaultFlag());

        UpsShipment packages = new UpsShipment();
        for (String weight : new String[] {"2.3", "1"}) {
            Package pack = new Package();
            pack.setPackageWeight(new PackageWeight(weight));
            packages.addPackage(pack);
        }
        for (RatedShipment rated : ups("getUPSRatingsRequest", KeyConst.SHIPMENT, packages).getList(KeyConst.UPS_RESPONSE,
                RatedShipment.class)) {
            if (rated.getServiceCode().equals("03")) {
                assertEquals("20.20", rated.getTotalChargesMonetaryValue()); // 9.00 + 3 lb x 0.55, 9.00 + 1 lb x 0.55
            }
        }

        data.stock(5);
        SO so = data.issuedOrder(1);
        data.finish(data.pickOf(so));
        Shipment shipment = data.shipment(so.getSoFpo().getId());
        CarrierServiceFpo ground = new CarrierServiceFpo();
        ground.setId(7);
        ground.setCode("03");
        session.server.getStore().put(CacheListType.CARRIER_SERVICE.name(), 7, ground);
        shipment.setCarrierServiceId(7);
        shipment.getCartons().get(0).setFreightWeight(new Quantity(4));
        ShipmentConfirmResponse quote = (ShipmentConfirmResponse) ups("upsSendConfirm", "shipment", shipment)
                .getObject(KeyConst.SHIP_CONFIRM_RESPONSE);
        assertEquals("11.20", quote.getShipmentCharges().getTotalMonetaryValue());
        shipment.setUpsConfirmResponse(quote);
        ShipmentAcceptResponse accepted = (ShipmentAcceptResponse) ups("upsSendAccept", "shipment", shipment)
                .getObject(KeyConst.UPS_RESPONSE);
        assertEquals("1", accepted.getResponse().getResponseStatusCode());
        assertNotNull(data.shipment(so.getSoFpo().getId()).getCartons().get(0).getTrackingNum());
    }

    /**
     * A pick whose priority was changed and saved is not modified once the focus leaves its Date
     * Scheduled (a date with a time of day the field's text does not show), so moving to another
     * pick asks nothing.
     */
    @Test
    public void aSavedPickIsNotModifiedWhenTheFocusLeavesItsDate() throws Exception {
        SO so = data.issuedOrder(1);
        int pickId = data.pickOf(so).getPickID();
        session.eveManager.getCacheFBData().registerList();
        PickModuleClient module = session.module(PickModuleClient.class);
        session.onSwing(() -> ModuleParts.show(session.frame, module));
        session.onSwing(module::activateModule);
        session.onSwing(() -> {
            module.loadPick(pickId);
            ((FBConstComboBox<?>) ModuleParts.field(module, "cboPriority")).setSelectedID(PriorityConst.HIGH.getId());
            ModuleParts.click(module, "btnSave");
            Component date = ((FBDateComboBox) ModuleParts.field(module, "calDateScheduled")).getEditor().getEditorComponent();
            date.dispatchEvent(new FocusEvent(date, FocusEvent.FOCUS_GAINED));
            date.dispatchEvent(new FocusEvent(date, FocusEvent.FOCUS_LOST));
        });
        assertFalse(module.getController().isModified());
        assertEquals(data.pickOf(so).getDateScheduled(), module.getPick().getDateScheduled());
    }

    /** The finish wizard's tracking step for an order's item of 2, the part stocked in two locations. */
    @SuppressWarnings("unchecked")
    private PickItemTrackingStep trackingStep() throws Exception {
        data.location(1, "ShelfA");
        data.location(2, "ShelfB");
        data.stock(1, 5);
        data.stock(2, 5);
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("PickID", data.pickOf(data.issuedOrder(2)).getPickID());
        EVEvent reply = session.eveManager.sendAndWait(request);
        PickItem item = ((PickImpl) reply.getObject("Pick")).getItemsList().get(0);
        ArrayList<com.dortevia.fbo.LocationInfo> locations = ((java.util.Map<String, ArrayList<com.dortevia.fbo.LocationInfo>>) reply.getObject("Location List")).get("BOLT");
        PickItemTrackingStep[] step = {null};
        session.onSwing(() -> step[0] = new PickItemTrackingStep(item, locations, data.locationGroupId));
        return step[0];
    }

    /** Leaving the tracking step's pick quantity keeps the location row the user chose. */
    @Test
    public void theTrackingStepKeepsTheChosenRowWhenTheQuantityIsLeft() throws Exception {
        PickItemTrackingStep step = trackingStep();
        session.onSwing(() -> {
            javax.swing.JTable table = ModuleParts.field(step, "tblTags");
            int other = table.getSelectedRow() == 0 ? 1 : 0;
            table.setRowSelectionInterval(other, other);
            List<?> chosen = step.getTags();
            Component qty = ModuleParts.field(step, "txtQtyPick");
            for (java.awt.event.FocusListener listener : qty.getFocusListeners()) {
                listener.focusLost(new FocusEvent(qty, FocusEvent.FOCUS_LOST));
            }
            assertEquals(chosen, step.getTags());
        });
    }

    /** With expiration warnings on, the tracking step gone back to takes a smaller pick. */
    @Test
    public void aResetTrackingStepTakesASmallerPick() throws Exception {
        PickItemTrackingStep step = trackingStep();
        System.setProperty(SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getName(), "true");
        try {
            step.resetItemQty();
            ((com.dortevia.gui.textfield.FBTextFieldQuantity) ModuleParts.field(step, "txtQtyPick")).setQuantity(new Quantity(1));
            step.validateStep();
        } finally {
            System.clearProperty(SystemPropertyConst.PICK_WARN_USERS_OF_EXP_PARTS.getName());
        }
        assertEquals(2, step.getNewItems().size());
    }

    /** The serial step gone back past shows again when the wizard's Next comes to it. */
    @Test
    public void aResetSerialStepShowsAgain() throws Exception {
        PickItem item = data.pickOf(data.issuedOrder(1)).getItemsList().get(0);
        session.onSwing(() -> {
            PickItemSerialNumbersStep step = new PickItemSerialNumbersStep(item, new ArrayList<>(), null);
            step.resetItemQty();
            step.onShow();
        });
    }
}
