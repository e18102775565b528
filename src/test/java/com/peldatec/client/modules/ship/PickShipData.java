package com.peldatec.client.modules.ship;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.setup.CarrierSearch;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.warehouse.PickSearch;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.shipping.Shipment;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.UOMBase;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInSession;

/**
 * Test helper: what picking and shipping start from on the stand-in server (a location group "Main"
 * with a location "Stock", a carrier, a part BOLT with its product) and the requests the tests read
 * results with.
 */
final class PickShipData {

    /** The location the part is stocked in. */
    private static final int LOCATION = 100;

    final StandInSession session;
    final int locationGroupId;
    final int partId;
    private final int productId;

    PickShipData(StandInSession session) {
        this.session = session;
        locationGroupId = LocationGroupModuleTest.newGroup(session, "Main").getId();
        location(LOCATION, "Stock");
        CarrierSearch carrier = new CarrierSearch();
        carrier.setId(1);
        carrier.setName("Will Call");
        session.server.getStore().put(CacheListType.CARRIER.name(), 1, carrier);
        PartFPO part = new PartFPO();
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        partId = clientPart.getId();
        ProductFPO product = new ProductFPO();
        product.setNum("BOLT");
        product.setActiveFlag(true);
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", partId);
        request.addObject("kitItemList", new ArrayList<>());
        request.addObject("associatedProductList", new ArrayList<>());
        productId = ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    /** A location of group Main with that ID and name. */
    void location(int id, String name) {
        session.server.getStore().put(CacheListType.LOCATION.name(), id, new LocationSearch(id, name, "", "Main",
                locationGroupId, 900 + id, 0, 10, true, true));
    }

    /** Counts the part in the location to qty. */
    void stock(int qty) {
        stock(LOCATION, qty);
    }

    /** Counts the part in that location to qty. */
    void stock(int locationId, int qty) {
        EVEvent request = session.eveManager.createRequest("Inventory", "cycleByLocation");
        request.add("Part ID", partId);
        request.add("LocationID", locationId);
        request.add("Quantity", new Quantity(qty));
        request.add("Cost", new Money("1.00"));
        request.add("createNew", true);
        session.eveManager.sendAndWait(request, false);
    }

    /** Tracks the part by lot (a text tracking "Lot") and counts it in that location to qty of lot L100. */
    void stockLot(int locationId, int qty) {
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setName("Lot");
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        PartFPO part = new PartFPO();
        part.setId(partId);
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(1);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        request.addObject(KeyConst.PART, part);
        request.addObject(KeyConst.PART_TRACKING_LIST, new ArrayList<>(List.of(lot)));
        session.eveManager.sendAndWait(request);
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(lot);
        item.setTracking("L100");
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        request = session.eveManager.createRequest("Inventory", "cycleByLocation");
        request.add("Part ID", partId);
        request.add("LocationID", locationId);
        request.add("Quantity", new Quantity(qty));
        request.add("Cost", new Money("1.00"));
        request.add("createNew", true);
        request.addObject("tracking", tracking);
        session.eveManager.sendAndWait(request, false);
    }

    /** What the sales order's quick add finds of the part to sell. */
    Quantity availableToSale() {
        EVEvent request = session.eveManager.createRequest("Inventory", "getQtyAvailableToSale");
        request.add("Part ID", partId);
        return session.eveManager.sendAndWait(request).getQuantity("QuantityAvailable");
    }

    Quantity onHand() {
        return onHand(0);
    }

    /** The part on hand in that location (0: the first location holding it), as the inventory module's rows show it. */
    Quantity onHand(int locationId) {
        EVEvent request = session.eveManager.createRequest("Inventory", "getQtyInfoByLocation");
        request.add("Part ID", partId);
        request.add("LocationID", locationId);
        List<?> rows = (List<?>) session.eveManager.sendAndWait(request).getObject("InventoryQtys");
        return rows.isEmpty() ? Quantity.quantityZero : ((InvQty) rows.get(0)).getQtyOnHand();
    }

    /** A sales order for qty of BOLT, saved and issued. */
    SO issuedOrder(int qty) throws Exception {
        return issuedOrder(qty, 1);
    }

    /** A sales order for qty of BOLT with that carrier (0: none), saved and issued. */
    SO issuedOrder(int qty, int carrierId) throws Exception {
        SO so = new SO(session.eveManager, true);
        so.getSoFpo().setLocationGroupId(locationGroupId);
        so.getSoFpo().setCarrierId(carrierId);
        Address shipTo = new Address();
        shipTo.setName("Acme");
        shipTo.setStreet("1 Dock Road");
        shipTo.setCity("Ogden");
        so.setShipTo(shipTo);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.getSalesOrderItemFPO().setProductId(productId);
        line.getSalesOrderItemFPO().setProductNum("BOLT");
        line.setQuantity(new Quantity(qty));
        line.setUnitPrice(new Money("2.00"));
        so.addItem(line);
        return so.save(true, null, false);
    }

    /** The order's pick, found by the pick search. */
    @SuppressWarnings("unchecked")
    PickImpl pickOf(SO so) {
        EVEvent search = session.eveManager.createRequest("Picking", "getPickSearchList");
        search.add("OrderNum", so.getNum());
        List<PickSearch> rows = (List<PickSearch>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("PickID", rows.get(0).getId());
        return (PickImpl) session.eveManager.sendAndWait(request).getObject("Pick");
    }

    /** Saves the pick finished, as the finish wizard's save does. */
    EVEvent finish(PickImpl pick) {
        pick.setStatusID(PickStatusConst.FINISHED.getId());
        EVEvent request = session.eveManager.createRequest("Picking", "savePick");
        request.addObject("Pick", pick);
        request.add("reloadPick", true);
        return session.eveManager.sendAndWait(request, false);
    }

    /** The sales order's latest shipment. */
    Shipment shipment(int orderId) {
        EVEvent request = session.eveManager.createRequest("Shipping", "getShipDetailsForOrder");
        request.add("OrderID", orderId);
        request.add("OrderTypeID", 20);
        return (Shipment) session.eveManager.sendAndWait(request).getObject("shipment");
    }

    /** A unit of n Each, saved as the UOM module saves it, with the part put in Each as the part screen changes its unit; the unit's ID. */
    int unitOfEach(String name, String code, int n) {
        UOMFPO unit = new UOMFPO();
        unit.setName(name);
        unit.setCode(code);
        unit.setActiveFlag(true);
        unit.setUomType(1);
        UOMConversionFPO conversion = new UOMConversionFPO();
        conversion.setToUomId(1);
        conversion.setMultiply(n);
        conversion.setFactor(1);
        EVEvent save = session.eveManager.createRequest("UOM", "updateUOM");
        save.addObject(UOMBase.KEY_UOM, unit);
        save.addList(UOMBase.KEY_TO_CONVERSIONS, new ArrayList<>(List.of(conversion)));
        int id = session.eveManager.sendAndWait(save).getObject(UOMBase.KEY_UOM, UOMFPO.class).getId();
        EVEvent each = session.eveManager.createRequest("Part", "changeUOM");
        each.add(KeyConst.PART_ID, partId);
        each.add(KeyConst.UOM_ID, 1);
        session.eveManager.sendAndWait(each);
        return id;
    }

    int soStatus(SO so) {
        return SO.loadSO(so.getSoFpo().getId(), null, session.eveManager, null).getStatus();
    }
}
