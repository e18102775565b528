package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.fbo.LocationInfo;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.picking.PickImpl;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.common.swing.po.wizards.autopo.AutoPOManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.jdc.components.JTable2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The inventory quantity figures as first-commit QtyPanel shows them (Inventory module, the
 * inventory details), made by the stand-in from its own orders, picks and stock, and as Auto PO and
 * Auto MO count them.
 */
public class QuantityFiguresTest {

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

    /** The panel with its details and group table, showing BOLT. */
    private QtyPanel panel() {
        QtyPanel panel = new QtyPanel(session.eveManager, true, false, true, false);
        panel.refresh(data.partId);
        return panel;
    }

    private static String shown(QtyPanel panel, String name) {
        return ((JLabel) named(panel, name)).getText();
    }

    /** A location of Main, Hold, not available for sale and not pickable, as the Location module saves it. */
    private int holdLocation() {
        LocationFPO location = new LocationFPO();
        location.setDefaultValues();
        location.setName("Hold");
        location.setLocationGroupId(data.locationGroupId);
        location.setTypeId(LocationTypeConst.STOCK.getId());
        location.setCountedAsAvailable(false);
        location.setPickable(false);
        EVEvent request = session.eveManager.createRequest("Location", "updateLocation");
        request.addObject("location", location);
        request.add("cascadeActivationChange", false);
        request.addObject("tag", new TagImpl());
        return ((LocationFPO) session.eveManager.sendAndWait(request).getObject("location")).getId();
    }

    /** An issued purchase order for qty of BOLT into Main. */
    private void purchase(int qty) throws Exception {
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        po.getPoFpo().setLocationGroupId(data.locationGroupId);
        POItem item = new POItem(po);
        item.getPoItemFPO().setTypeId(POItemTypeConst.PURCHASE.getId());
        item.getPoItemFPO().setPartId(data.partId);
        item.getPoItemFPO().setPartNum("BOLT");
        item.getPoItemFPO().setUnitCost(new Money("1.00"));
        item.setQuantity(new Quantity(qty));
        po.addItem(item);
        PO.save(po, true, null, null, session.eveManager);
    }

    /**
     * Open sales lines are allocated, open purchase lines on order, stock in a location not
     * available for sale (or to pick) not available; available is on hand less both; the group
     * table has Main's row with the panel's columns.
     */
    @Test
    public void openOrdersAndHeldStockMakeTheFigures() throws Exception {
        data.stock(16);
        data.stock(holdLocation(), 4);
        data.issuedOrder(2);
        data.issuedOrder(4);
        purchase(6);
        QtyPanel panel = panel();
        assertEquals("20", shown(panel, "InvQtyonHandLabel"));
        assertEquals("6", shown(panel, "InvQtyallocatedLabel"));
        assertEquals("4", shown(panel, "InvQtynotAvailableLabel"));
        assertEquals("10", shown(panel, "InvQtyavailableLabel"));
        assertEquals("6", shown(panel, "InvQtyonOrderLabel"));
        assertEquals("16", shown(panel, "lblAvailToPick"));
        JTable2 groups = named(panel, "InvQtyTagtbl");
        assertEquals(1, groups.getRowCount());
        List<String> row = new ArrayList<>();
        for (int column = 0; column < groups.getColumnCount(); column++) {
            row.add(String.valueOf(groups.getValueAt(0, column)));
        }
        assertEquals(List.of("Main", "20", "6", "4", "10", "6", "0", "16", "0"), row);
    }

    /** What a finished pick took off stock is no longer allocated to its order, though not yet shipped. */
    @Test
    public void aFinishedPicksLineIsNoLongerAllocated() throws Exception {
        data.stock(10);
        data.finish(data.pickOf(data.issuedOrder(3)));
        data.issuedOrder(2);
        QtyPanel panel = panel();
        assertEquals("7", shown(panel, "InvQtyonHandLabel"));
        assertEquals("2", shown(panel, "InvQtyallocatedLabel"));
        assertEquals("5", shown(panel, "InvQtyavailableLabel"));
    }

    /** A committed pick item's quantity is committed on the part and on the tag it is on (86 5b). */
    @Test
    public void aCommittedPickItemIsCommitted() throws Exception {
        data.stock(10);
        EVEvent commit = session.eveManager.createRequest("Picking", "saveMassPicks");
        commit.addObject("ListPickIDs", new ArrayList<>(List.of(data.pickOf(data.issuedOrder(3)).getPickID())));
        commit.add("PickStatus", PickStatusConst.COMMITTED.getId());
        session.eveManager.sendAndWait(commit);
        QtyPanel panel = panel();
        assertEquals("3", shown(panel, "InvQtycommittedLabel"));
        assertEquals("7", shown(panel, "lblAvailToPick"));
        EVEvent rows = session.eveManager.createRequest("Inventory", "getQtyInfoByLocation");
        rows.add("Part ID", data.partId);
        assertEquals(new Quantity(3), ((InvQty) ((List<?>) session.eveManager.sendAndWait(rows).getObject("InventoryQtys")).get(0)).getQtyCommitted());
    }

    /**
     * A work order's finished pick stays on its tag, committed there (in the figures, in the tags
     * the pick screens offer and for other picks) until the work order is finished and takes it.
     */
    @Test
    public void aWorkOrdersFinishedPickIsCommittedUntilTheWorkOrderTakesIt() throws Exception {
        data.stock(10);
        WOItem raw = new WOItemImpl();
        raw.setType(BOMItemTypeConst.RAW_GOOD);
        raw.setPartId(data.partId);
        raw.setQtyToFulfill(new Quantity(4));
        raw.setQtyUsed(new Quantity(4));
        WO wo = new WOImpl();
        wo.setQtyOrdered(1);
        wo.setItems(new ArrayList<>(List.of(raw)));
        MO mo = new MOImpl();
        mo.setNum("MO1");
        mo.setStatus(MOStatusConst.ISSUED);
        mo.setItems(new ArrayList<>());
        mo.setLocGroup(new LocationGroupImpl(data.locationGroupId, "Main", true, 0));
        mo.setWorkOrders(List.of(wo));
        EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
        save.addObject("mo", mo);
        wo = ((MO) session.eveManager.sendAndWait(save).getObject("mo")).getWorkOrders().get(0);
        EVEvent ofOrder = session.eveManager.createRequest("Picking", "getPick");
        ofOrder.add("OrderNum", wo.getID());
        ofOrder.add("OrderType", OrderTypeConst.WO.getId());
        EVEvent finished = data.finish((PickImpl) session.eveManager.sendAndWait(ofOrder).getObject("Pick"));
        QtyPanel panel = panel();
        assertEquals("10", shown(panel, "InvQtyonHandLabel"));
        assertEquals("4", shown(panel, "InvQtycommittedLabel"));
        assertEquals("6", shown(panel, "lblAvailToPick"));
        Tag offered = ((HashMap<String, ArrayList<LocationInfo>>) finished.getObject("Location List")).get("BOLT").get(0).getTagList().get(0);
        assertEquals(new Quantity(4), offered.getQuantityCommitted());
        // nor does another order's pick take it (order 2: the search for order 1 finds MO1:1's pick too)
        data.issuedOrder(1);
        assertTrue(data.finish(data.pickOf(data.issuedOrder(7))).isMessageException());
        wo.setStatus(WOStatusConst.FULFILLED);
        EVEvent done = session.eveManager.createRequest("Work Order", "saveWO");
        done.addObject("WO", wo);
        session.eveManager.sendAndWait(done);
        panel = panel();
        assertEquals("6", shown(panel, "InvQtyonHandLabel"));
        assertEquals("0", shown(panel, "InvQtycommittedLabel"));
    }

    /**
     * What the sales order's short-stock check and SalesPoint find to sell or pick is Available For
     * Sale and Available To Pick of the figures: held stock and open sales lines are not for sale,
     * what committed picks hold not to pick.
     */
    @Test
    public void availableToSaleAndToPickAreTheFigures() throws Exception {
        data.stock(16);
        data.stock(holdLocation(), 4);
        data.issuedOrder(2);
        EVEvent commit = session.eveManager.createRequest("Picking", "saveMassPicks");
        commit.addObject("ListPickIDs", new ArrayList<>(List.of(data.pickOf(data.issuedOrder(3)).getPickID())));
        commit.add("PickStatus", PickStatusConst.COMMITTED.getId());
        session.eveManager.sendAndWait(commit);
        QtyPanel panel = panel();
        assertEquals("11", shown(panel, "InvQtyavailableLabel"));
        assertEquals("13", shown(panel, "lblAvailToPick"));
        for (String handler : new String[] {"getQtyAvailableToSale", "getQtyAvailableToPick"}) {
            EVEvent request = session.eveManager.createRequest("Inventory", handler);
            request.add("Part ID", data.partId);
            request.add("LocationGroupID", data.locationGroupId);
            assertEquals(handler, new Quantity(handler.endsWith("Sale") ? 11 : 13), session.eveManager.sendAndWait(request).getQuantity("QuantityAvailable"));
        }
    }

    /** Saves BOLT with a company-wide reorder level of that reorder point and order-up-to level. */
    private void companyWideLevel(int point, int upTo) {
        PartFPO part = new PartFPO();
        part.setId(data.partId);
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setUomId(1);
        PartReorderFPO level = new PartReorderFPO();
        level.setLocationGroupId(0);
        level.setReorderPoint(new Quantity(point));
        level.setOrderUpToLevel(new Quantity(upTo));
        PartReorder reorder = new PartReorder();
        reorder.getLevels().add(new PartReorder.PartReorderLevel(level));
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        request.addObject(KeyConst.PART, part);
        request.addObject(KeyConst.PART_REORDER, reorder);
        session.eveManager.sendAndWait(request);
    }

    /** Auto MO's rows for BOLT in Main, asked as AutoMOWizard asks from the filter step's choices. */
    @SuppressWarnings("unchecked")
    private List<Quantity> autoMO(Date start, Date end) {
        EVEvent request = session.eveManager.createRequest("Manufacture Order", "getAutoMOList");
        request.add("includeNoROP", false);
        request.add("includeConfigurable", false);
        request.add("autoMODateStart", start);
        request.add("autoMODateEnd", end);
        request.add("autoMOLocGroup", data.locationGroupId);
        request.add("autoMOClass", 0);
        return ((List<AutoMOTable>) session.eveManager.sendAndWait(request).getObject("autoMOList")).stream().map(AutoMOTable::getQty).toList();
    }

    /**
     * Auto MO makes up on hand less what the open orders due in the date range allocate (all
     * without dates), by a company-wide level for the group chosen.
     */
    @Test
    public void autoMOCountsWhatTheOrdersDueAllocate() throws Exception {
        companyWideLevel(2, 5);
        BOMImpl bom = new BOMImpl();
        bom.setNum("B1");
        bom.setActive(true);
        PartImpl bolt = new PartImpl();
        bolt.setID(data.partId);
        bolt.setNum("BOLT");
        BOMItemImpl made = new BOMItemImpl();
        made.setType(BOMItemTypeConst.FINISHED_GOOD);
        made.setPart(bolt);
        made.setDescription("BOLT");
        made.setQty(new Quantity(1));
        bom.getItems().add(made);
        EVEvent save = session.eveManager.createRequest("Bill of Materials", "saveBOM");
        save.addObject("BOM", bom);
        session.eveManager.sendAndWait(save);
        data.stock(1);
        data.issuedOrder(3); // to ship today
        assertEquals(List.of(new Quantity(7)), autoMO(null, null));
        assertEquals(List.of(new Quantity(4)), autoMO(new Date(System.currentTimeMillis() + 86_400_000L), null));
    }

    /**
     * Auto PO counts what is on order (shown in its On Order column) and orders up to the level
     * from there; nothing while that covers the reorder point.
     */
    @Test
    public void autoPOCountsWhatIsOnOrder() throws Exception {
        companyWideLevel(20, 40);
        data.stock(5);
        purchase(10);
        // as ReorderingFiltersPanel puts the filters of the location group Main and no dates
        AutoPOManager manager = new AutoPOManager(session.eveManager);
        manager.setFilters(new HashMap<>(Map.of("locationGroupID", data.locationGroupId, "showZeros", true)));
        assertTrue(manager.getData());
        Object[] row = (Object[]) ((List<?>) manager.getListOfPOs().get(0)).get(0);
        assertEquals(new Quantity(10), row[4]);
        assertEquals(new Quantity(25), row[9]);
        purchase(10);
        manager.getData();
        assertEquals(0, manager.getListOfPOs().size());
    }

    /**
     * Auto PO with Include No ROP/OUL proposes a part short of what an open order takes only while
     * it is an Inventory part: not once BOLT is a Service part.
     */
    @Test
    public void autoPOProposesInventoryPartsOnly() throws Exception {
        data.issuedOrder(3);
        AutoPOManager manager = new AutoPOManager(session.eveManager);
        manager.setFilters(new HashMap<>(Map.of("locationGroupID", data.locationGroupId, "showZeros", true)));
        assertTrue(manager.getData());
        assertEquals(1, manager.getListOfPOs().size());
        PartFPO part = new PartFPO();
        part.setId(data.partId);
        part.setNum("BOLT");
        part.setDescription("Bolt");
        part.setTypeId(PartTypeConst.SERVICE.getId());
        part.setUomId(1);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        request.addObject(KeyConst.PART, part);
        session.eveManager.sendAndWait(request);
        manager.getData();
        assertEquals(0, manager.getListOfPOs().size());
    }
}
