/*
 * Checks bills of materials, manufacture orders, their work orders and picks, and the stock they
 * move. The tests send the requests and objects the BOM and MO modules and the work order wizard
 * send, and also drive those screens. setUp seeds the store with parts P100 (id 1) and FG1 (id 2),
 * the location Stock A in group Main, Main in the full group list, and 10 P100 at 2.00 through
 * InventoryStock. The tests read on-hand quantities, committed quantities and average costs back
 * through that InventoryStock. Shared helpers build the usual MO (newMO: one work order making 2
 * FG1 from 4 P100), send requests, open the MO screen, click its buttons and find a work order's
 * pick. Each cost assertion is traced from the seeded 2.00.
 */
package com.peldatec.client.modules.mo;

import static com.peldatec.client.modules.Components.named;
import static com.peldatec.client.modules.ModuleParts.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacture.AutoMOTable;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.manufacture.MOSearch;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.impl.UOMImpl;
import com.dortevia.fbo.impl.part.PartImpl;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.BOMItemGroupImpl;
import com.dortevia.fbo.impl.wo.BOMItemImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.MOItemImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.impl.wo.WoDetails;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.fbo.picking.Pick;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.peldatec.eve.modules.logic.manufacturing.LogicWorkOrder;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.SOStatusConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.fbdata.reports.Report;
import com.peldatec.client.common.PnlPagedSearch;
import com.peldatec.common.swing.bom.panels.BOMSearchPanel;
import com.peldatec.eve.modules.BOMModule;
import com.peldatec.eve.modules.MOModule;
import com.peldatec.common.swing.swingutil.LookupClient;
import com.peldatec.eve.modules.logic.extra.LogicReport;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.util.FbiException;
import com.dortevia.util.UtilXML;
import com.peldatec.client.modules.inventory.InventoryModuleTest;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveConsumeStep;
import com.peldatec.client.modules.mo.wizards.wosave.WOSaveReceiveOneStep;
import com.peldatec.common.data.part.ClientPart;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.client.modules.logic.LogicBomClient;
import com.peldatec.client.modules.logic.LogicSalesClient;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMWizard;
import com.peldatec.client.modules.report.ReportRunTest;
import com.peldatec.client.modules.so.dialogs.DlgInvShort;
import com.peldatec.client.modules.so.wizards.addsoitem.CustomWoSummaryStep;
import com.peldatec.client.modules.mo.wizards.monew.MONoteStep;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.common.data.vendor.VendorPartHelper;
import com.peldatec.common.swing.vendor.wizards.newvendor.NewVendorManager;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.security.UserCredentialsImpl;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.jidesoft.dialog.ButtonNames;
import com.peldatec.client.modules.bom.wizards.additem.BomItemBatchStep;
import com.peldatec.client.modules.mo.wizards.monew.MOAddBOMSelectedType;
import com.peldatec.client.modules.mo.wizards.monew.MOQtyStep;
import com.peldatec.client.modules.mo.wizards.monew.StpMOConfigVariable;
import com.peldatec.ui.MoneyFormattedTextField;
import com.peldatec.client.modules.so.wizards.addsoitem.RawGoodRowData;
import com.peldatec.client.modules.wo.data.WORowData;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.textfield.FBTextFieldQuantity;
import com.jidesoft.dialog.PageEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/**
 * Manufacturing jobs against the stand-in, with the requests and objects the BOM and MO modules
 * and the work order wizard send: the modules open, a bill of materials is saved and listed, an
 * issued MO's work orders are numbered and listed, finishing one moves the inventory, reset, and
 * the rules and refusals they rest on.
 */
public class ManufacturingJobsTest {

    private StandInSession session;
    /**
     * Wraps the store: adds stock at a location and reads on-hand, committed and average cost per
     * part. setUp gives it 10 P100 at 2.00 in Stock A.
     */
    private InventoryStock stock;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Part 1 is P100 (Bolt) and part 2 is FG1 (Bracket), the raw and finished goods of newMO's
        // work order.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "FG1", "Bracket", 10, "ea", 1,
                true, false, "", false, false, false));
        // Stock A, location 1 in group Main, where the work orders build and the seeded bolts are.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        // the group the location groups module lists (the starting group is kept under another kind)
        LocationGroup main = new LocationGroup();
        main.setLocationGroupID(1);
        main.setLocationGroupName("Main");
        main.setActive(true);
        session.server.getStore().put(CacheListType.LOCATION_GROUP_ALL.name(), 1, main);
        stock = new InventoryStock(session.server.getStore());
        // 10 P100 at 2.00 with no tracking at location 1. The average costs asserted later are
        // traced from this 2.00.
        stock.add(1, 1, null, new Quantity(10), new Money("2.00"));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Integers and strings go in as plain values; anything else goes in as an object. A Boolean
     * passed here would therefore be added as an object.
     */
    private EVEvent send(String module, String handler, String key, java.io.Serializable value) {
        EVEvent request = session.eveManager.createRequest(module, handler);
        if (value instanceof Integer) {
            request.add(key, (Integer) value);
        } else if (value instanceof String) {
            request.add(key, (String) value);
        } else {
            request.addObject(key, value);
        }
        return session.eveManager.sendAndWait(request, false);
    }

    /** An MO with one work order making 2 FG1 from 4 P100 in Stock A. */
    private MO newMO(String num, MOStatusConst status) {
        WO wo = new WOImpl();
        wo.setQtyOrdered(1);
        wo.setQtyTarget(1);
        // Location 1 (Stock A), where setUp put the 10 bolts.
        wo.setLocation(stock.location(1));
        // 4 P100 consumed and 2 FG1 made. item() sets the used quantity equal to the quantity to
        // fulfil, so a plain finish uses all of it.
        wo.setItems(List.of(item(BOMItemTypeConst.RAW_GOOD, 1, 4), item(BOMItemTypeConst.FINISHED_GOOD, 2, 2)));
        // -1 is the temporary id of the product MO item built below; the work order is tied to it
        // before either has a server id.
        wo.setMoItemID(-1);
        MOItem product = new MOItemImpl();
        product.setID(-1);
        product.setType(BOMItemTypeConst.FINISHED_GOOD);
        product.setPartId(2);
        product.setDescription("Bracket");
        product.setQtyToFulfill(new Quantity(2));
        MO mo = new MOImpl();
        mo.setNum(num);
        mo.setStatus(status);
        // Type 10, the same type the bills below use, shown as Manufacture in the BOM search.
        mo.setTypeID(10);
        mo.setDateScheduled(new java.util.Date());
        mo.setItems(new java.util.ArrayList<>(List.of(product)));
        // Group 1 Main, the group setUp seeds.
        mo.setLocGroup(new LocationGroupImpl(1, "Main", true, 0));
        mo.setWorkOrders(List.of(wo));
        // The saved MO carries server ids and, when saved issued, numbered work orders such as
        // MO8:1.
        return (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
    }

    private static WOItem item(BOMItemTypeConst type, int partId, int qty) {
        WOItem item = new WOItemImpl();
        item.setType(type);
        item.setPartId(partId);
        item.setDescription("part " + partId);
        item.setQtyToFulfill(new Quantity(qty));
        // Used equals ordered, so finish() consumes and produces the full amounts without a
        // consume list.
        item.setQtyUsed(new Quantity(qty));
        return item;
    }

    @SuppressWarnings("unchecked")
    private List<WOSearch> listedWorkOrders() {
        // An empty number lists every work order the server lists.
        // issuingAnMOMakesItsWorkOrdersListed shows an entered MO's work orders are not among
        // them.
        return (List<WOSearch>) send("Work Order", "getWOSearchList", "WONum", "").getObject(KeyConst.SEARCH_RESULTS);
    }

    private EVEvent finish(WO wo) {
        // Sets the status and saves the work order as the finish wizard does. Callers check the
        // reply's message type or error message.
        wo.setStatus(WOStatusConst.FULFILLED);
        return send("Work Order", "saveWO", "WO", wo);
    }

    @Test
    public void bomAndMoModulesOpenAndShowASavedRecord() throws Exception {
        BOMImpl saved = new BOMImpl();
        saved.setNum("B3");
        saved.setDescription("Bracket");
        saved.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        // NEVER auto-create keeps the bill a plain bill; the id is what loadData opens.
        int bomId = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", saved).getObject("BOM")).getID();
        int moId = newMO("MO13", MOStatusConst.ISSUED).getID();

        // the lists Client.registerCacheSources and LocationGroupModuleClient register
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        BOMModuleClient bom = session.module(BOMModuleClient.class);
        MOModuleClient mo = session.module(MOModuleClient.class);
        // Array cells so the lambda run on the Swing thread can hand back results.
        boolean[] opened = new boolean[2];
        session.onSwing(() -> {
            opened[0] = bom.activateModule();
            opened[1] = mo.activateModule();
            bom.loadData(bomId);
            mo.loadData(moId);
        });
        assertTrue(opened[0] && opened[1]);
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        assertEquals(bomId, bom.getObjectId());
        assertEquals(moId, mo.getObjectId());
    }

    /** A BI page's link to a bill (openModule) opens it: LookupClient.getBOM sends its number as text. */
    @Test
    public void aLinkToABillsNumberOpensItInTheBOMModule() throws Exception {
        BOMImpl saved = new BOMImpl();
        saved.setNum("B4");
        saved.setDescription("Bracket");
        saved.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        int bomId = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", saved).getObject("BOM")).getID();
        BOMModuleClient bom = session.module(BOMModuleClient.class);
        session.onSwing(() -> {
            // Activated first, so the hyperlink is handled by a ready module that looks the bill
            // up by its number text "B4".
            bom.activateModule();
            bom.handleHyperLink("B4");
        });
        assertEquals(bomId, bom.getObjectId());
    }

    private MOModuleClient openMO(int moId) throws Exception {
        // The MO screen's location group boxes read these lists, so they are registered before the
        // module activates.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
        session.module(BOMModuleClient.class); // registers the BOM type list the MO's type comes from
        MOModuleClient module = session.module(MOModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadData(moId);
        });
        return module;
    }

    private void click(MOModuleClient module, String name) throws Exception {
        // Looks for the button among the module's own components, and falls back to its toolbar
        // when that finds nothing. The chosen button's doClick then runs on the Swing thread.
        AbstractButton button = named(module, name);
        session.onSwing((button != null ? button : (AbstractButton) named(module.getToolBar(), name))::doClick);
    }

    /** An issued MO with two BOM items, each made by a work order of its own: FG1 from P100. */
    private MO twoWorkOrderMO(String num) {
        // Saved entered first for an id, then rebuilt below with two BOM items and no work orders,
        // and saved issued.
        MO mo = newMO(num, MOStatusConst.ENTERED);
        ArrayList<MOItem> items = new ArrayList<>();
        // Temporary ids -2 and -3 for the two BOM items. Each gets a finished good (FG1) and a raw
        // good (P100) whose parent is that BOM item.
        for (int id = -2; id >= -3; id--) {
            for (BOMItemTypeConst type : new BOMItemTypeConst[] {BOMItemTypeConst.BOM, BOMItemTypeConst.FINISHED_GOOD, BOMItemTypeConst.RAW_GOOD}) {
                MOItem item = new MOItemImpl();
                // Unique negative ids for the child items: id*10 minus the items made so far. For
                // -2 that gives -20, -21, -22 (the BOM item's -20 is then replaced by -2); for -3
                // it gives -33, -34, -35 (the BOM item becomes -3).
                item.setID(id * 10 - items.size());
                item.setType(type);
                item.setPartId(type == BOMItemTypeConst.RAW_GOOD ? 1 : 2);
                item.setQtyToFulfill(new Quantity(1));
                item.setPriorityID(com.dortevia.sdk.constants.pick.PriorityConst.NORMAL.getId());
                if (type == BOMItemTypeConst.BOM) {
                    item.setID(id);
                } else {
                    item.setParentItemID(id);
                }
                items.add(item);
            }
        }
        mo.setItems(items);
        // No work orders given, so issuing makes one per BOM item.
        // issuingMakesAWorkOrderForABomItemWithoutOne shows this for a single BOM item.
        mo.setWorkOrders(List.of());
        mo.setStatus(MOStatusConst.ISSUED);
        return (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
    }

    /** The MO screen's Complete figure follows the work orders: 0% before, 50% with one of two finished. */
    /** A stage's new quantity scales its items but leaves a one-time item's quantity as it is. */
    @Test
    public void aStagesNewQuantityLeavesItsOneTimeItemAsItIs() {
        MOItem perUnit = new MOItemImpl();
        perUnit.setID(2);
        perUnit.setParentItemID(1);
        perUnit.setQtyToFulfill(new Quantity(4));
        MOItem oneTime = new MOItemImpl();
        oneTime.setID(3);
        oneTime.setParentItemID(1);
        oneTime.setOneTimeItem(true);
        oneTime.setQtyToFulfill(new Quantity(1));
        // Items under parent 1, with quantities 2 and 4 given for the stage. The per-unit item
        // goes from 4 to 8, while the one-time item stays at 1.
        MOModule.updateMOItemQtys(1, new ArrayList<>(List.of(perUnit, oneTime)), new Quantity(2), new Quantity(4));
        assertEquals(new Quantity(8), perUnit.getQtyToFulfill());
        assertEquals(new Quantity(1), oneTime.getQtyToFulfill());
    }

    @Test
    public void anMOsCompleteFigureFollowsItsWorkOrders() throws Exception {
        MO mo = twoWorkOrderMO("MO40");
        MOModuleClient module = openMO(mo.getID());
        // The screen's Complete box, read before and after the first of the two work orders is
        // finished.
        JTextField complete = field(module, "txtComplete");
        assertEquals("0%", complete.getText());
        assertEquals(102, finish(mo.getWorkOrders().get(0)).getMessageType());
        // Reloading the MO refreshes the box. One of two work orders finished shows 50%.
        session.onSwing(() -> module.loadData(mo.getID()));
        assertEquals("50%", complete.getText());
    }

    /** Closed short from the MO screen, its work order not started goes, its item closed short: none is left to start, also after a save. */
    @Test
    public void aClosedShortMOsWorkOrderNotStartedCanNoLongerBeStarted() throws Exception {
        MO mo = twoWorkOrderMO("MO41");
        WO done = mo.getWorkOrders().get(0);
        finish(done);
        // The location list the screen's work order table reads, registered before the MO is
        // opened.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION, CacheListType.LOCATION.getModuleName(), CacheListType.LOCATION.getMethodName());
        MOModuleClient module = openMO(mo.getID());
        // Queues "Yes" for the close short confirmation before the click.
        session.answer("Yes");
        click(module, "btnCloseShort");
        // Only the finished work order is still listed; the one never started is gone.
        assertEquals(List.of(done.getNum()), listedWorkOrders().stream().map(WOSearch::getWONum).toList());
        MO closed = (MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo");
        assertEquals(MOStatusConst.CLOSED_SHORT, closed.getStatus());
        // The item of the removed work order (found through its MO item id) is itself closed
        // short.
        assertEquals(com.dortevia.sdk.constants.wo.MOItemStatusConst.CLOSED_SHORT, closed.getItem(mo.getWorkOrders().get(1).getMoItemID()).getStatus());
        // Saving the closed MO again does not bring the work order back: one remains.
        send("Manufacture Order", "saveMO", "mo", closed);
        assertEquals(1, ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getWorkOrders().size());
        // a copy of it is entered, its items too
        MO copy = (MO) send("Manufacture Order", "duplicateMO", "moID", mo.getID()).getObject("mo");
        assertTrue(copy.getItems().stream().allMatch(item -> item.getStatus() == com.dortevia.sdk.constants.wo.MOItemStatusConst.ENTERED));
    }

    /** Closed short while a work order is started (its pick not): that one keeps its pick and can still be finished. */
    @Test
    public void aClosedShortMOsStartedWorkOrderKeepsItsPickAndFinishes() throws Exception {
        MO mo = twoWorkOrderMO("MO42");
        finish(mo.getWorkOrders().get(0));
        WO started = mo.getWorkOrders().get(1);
        // Started by the wizard's save without starting its pick, so the pick is still not started
        // when the MO is closed short.
        startByWizard(started, false);
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION, CacheListType.LOCATION.getModuleName(), CacheListType.LOCATION.getMethodName());
        MOModuleClient module = openMO(mo.getID());
        session.answer("Yes");
        click(module, "btnCloseShort");
        Pick pick = pickOf(started);
        assertNotNull(pick);
        // The raw good consumes what the started order's pick holds, as the finish wizard's
        // consume step sends it.
        started.getItemsRawGoods().get(0).setConsumeItems(LogicWorkOrder.getConsumeItems(started, pick.getItemsList()));
        assertEquals(102, finish(started).getMessageType());
    }

    /** Unissue of an issued MO whose form does not pass (it has no items) leaves it issued. */
    @Test
    public void unissuingAnMOWithNoItemsLeavesItIssued() throws Exception {
        MO mo = newMO("MO50", MOStatusConst.ISSUED);
        // Saving the issued MO with its items removed makes the screen's form fail, so Unissue
        // stops before changing the status.
        mo.setItems(new ArrayList<>());
        send("Manufacture Order", "saveMO", "mo", mo);
        MOModuleClient module = openMO(mo.getID());
        click(module, "btnUnissue");
        assertEquals(MOStatusConst.ISSUED, ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getStatus());
    }

    /** Close short of a partial MO whose form does not pass (it has no items) leaves it partial. */
    @Test
    public void closingShortAnMOWithNoItemsLeavesItPartial() throws Exception {
        MO mo = newMO("MO51", MOStatusConst.ISSUED);
        mo.setItems(new ArrayList<>());
        // Saved partial with no items, so Close Short's form check fails and the status stays
        // partial.
        mo.setStatus(MOStatusConst.PARTIAL);
        send("Manufacture Order", "saveMO", "mo", mo);
        MOModuleClient module = openMO(mo.getID());
        session.answer("Yes");
        click(module, "btnCloseShort");
        assertEquals(MOStatusConst.PARTIAL, ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getStatus());
    }

    /** Two work orders each repairing one bolt keep one repaired good each when the MO is read from the screen. */
    @Test
    public void twoWorkOrdersRepairingTheSamePartKeepOneRepairedGoodEach() throws Exception {
        MO mo = newMO("MO52", MOStatusConst.ENTERED);
        MOModuleClient module = openMO(mo.getID());
        PartImpl bolt = new PartImpl();
        bolt.setID(1);
        List<WO> wos = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            WO wo = new WOImpl();
            wo.setID(id);
            wo.setNum("MO52:" + id);
            wo.setStatus(WOStatusConst.ENTERED);
            // Both work orders hang on the same MO item and each has one REPAIR and one REPAIR_FG
            // of the bolt.
            wo.setMoItemID(mo.getItems().get(0).getID());
            wo.setLocation(stock.location(1));
            wo.setItems(new ArrayList<>(List.of(item(BOMItemTypeConst.REPAIR, 1, 1), item(BOMItemTypeConst.REPAIR_FG, 1, 1))));
            wo.getItems().forEach(woItem -> woItem.setPart(bolt));
            wos.add(wo);
        }
        mo.setWorkOrders(wos);
        // Loads the MO straight into the screen without a server round trip; getWOsFromPanel then
        // reads the work orders back from it.
        session.onSwing(() -> module.loadMO(mo));
        for (WO wo : module.getWOsFromPanel()) {
            // Each work order must come back with exactly one REPAIR_FG, so reading them from the
            // screen neither merges nor copies repaired goods between them.
            assertEquals(1, wo.getItems().stream().filter(woItem -> woItem.getType() == BOMItemTypeConst.REPAIR_FG).count());
        }
    }

    /** A work order's location erased from its box (Enter) leaves the work order's location as it is. */
    @Test
    public void erasingAWorkOrdersLocationLeavesItsLocation() throws Exception {
        MO mo = twoWorkOrderMO("MO53");
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION, CacheListType.LOCATION.getModuleName(), CacheListType.LOCATION.getMethodName());
        MOModuleClient module = openMO(mo.getID());
        FBTableModel<WORowData> rows = field(module, "tblWorkOrdersModel");
        // The selected work order's location before the box is cleared.
        int location = rows.getSelectedRowData().getWO().getLocationID();
        // The text field inside the editable location combo, where the user types and presses
        // Enter.
        JTextField box = (JTextField) ((com.dortevia.gui.combobox.FBComboBox<?>) field(module, "cboWOLocation")).getEditor().getEditorComponent();
        session.onSwing(() -> {
            box.setText("");
            // Fires the same action event as Enter on the now empty text.
            box.postActionEvent();
        });
        assertEquals(location, rows.getSelectedRowData().getWO().getLocationID());
    }

    /**
     * A labor raw good is not picked: the finish wizard's consume list holds it (no tag, its quantity
     * and unit) beside the picked part, finishing costs it, and a work order of labor alone passes the
     * consume step.
     */
    @Test
    public void aLaborRawGoodIsConsumedWithoutAPickAndCosted() throws Exception {
        // Part 3 is a labor part with unit 4 (hr), average cost set to 25.00 just below.
        session.server.getStore().put(CacheListType.PART.name(), 3, new PartSearchImpl(3, "LAB1", "Labor", PartTypeConst.LABOR.getId(), "hr", 4,
                true, false, "", false, false, false));
        stock.setAverageCost(3, new Money("25.00"));
        WO wo = newMO("MO43", MOStatusConst.ISSUED).getWorkOrders().get(0);
        PartImpl labor = new PartImpl();
        labor.setID(3);
        labor.setTypeID(PartTypeConst.LABOR.getId());
        UOMImpl hour = new UOMImpl();
        hour.setUOMID(4);
        hour.setCode("hr");
        WOItem laborItem = item(BOMItemTypeConst.RAW_GOOD, 3, 2);
        // Given an id, so its consume items can be matched back to it by WO item id.
        laborItem.setID(900);
        laborItem.setPart(labor);
        laborItem.setUOM(hour);
        ArrayList<WOItem> items = new ArrayList<>(wo.getItems());
        items.add(laborItem);
        wo.setItems(items);

        // Consume items built from the work order and its pick: first the picked bolt, then the
        // labor, which has no pick row.
        List<ConsumeItem> consumed = LogicWorkOrder.getConsumeItems(wo, pickOf(wo).getItemsList());
        assertEquals(List.of(1, 3), consumed.stream().map(item -> item.getPart().getID()).toList());
        assertNull(consumed.get(1).getTag());
        // The labor's 2 hours keep unit 4.
        assertEquals(new Quantity(2), consumed.get(1).getUOMQuantity().getQuantity(4));
        for (WOItem raw : wo.getItemsRawGoods()) {
            // Clearing the used quantity makes the finish use the consume items set on each raw
            // good, each matched by WO item id.
            raw.setQtyUsed(null);
            raw.setConsumeItems(consumed.stream().filter(item -> item.getWOItemID() == raw.getID()).toList());
        }
        // The brackets' cost is the bolts' 4 × 2.00 = 8.00 plus the labor's 2 × 25.00 = 50.00,
        // total 58.00 over 2 = 29.00 each.
        assertEquals(102, finish(wo).getMessageType());
        // 4 bolts at 2.00 and 2 hours at 25.00 make 2 brackets
        assertEquals(new Money("29.00"), stock.averageCost(2));

        // A work order of labor alone, with no pick rows: its consume step must pass validation
        // without an exception.
        wo.setItems(new ArrayList<>(List.of(laborItem)));
        WOSaveConsumeStep step = new WOSaveConsumeStep("", session.eveManager);
        step.setData(LogicWorkOrder.getConsumeItems(wo, List.of()), 1, wo);
        step.validateStep();

        // a picked part may not consume more than its pick holds
        ConsumeItem bolts = consumed.get(0);
        // 5 bolts against a pick of 4 makes the step's validation throw FbiException.
        bolts.setUOMQuantity(new UOMQuantityImpl(new Quantity(5), bolts.getUOMQuantity().getBaseUOM()));
        step.setData(List.of(bolts), 1, wo);
        assertThrows(FbiException.class, step::validateStep);
    }

    /** A part saved as the part module saves it, with its type and Cost (the new part wizard's cost step); its ID. */
    private int savedPart(String num, PartTypeConst type, String cost) {
        PartFPO fpo = new PartFPO();
        fpo.setNum(num);
        fpo.setDescription(num);
        fpo.setTypeId(type.getId());
        fpo.setUomId(1);
        // Saved as the standard cost. A labor part has no average cost, so this is the cost it is
        // charged at.
        fpo.setStdCost(new Money(cost));
        ClientPart part = new ClientPart();
        part.setPartFpo(fpo);
        // Sent through the Part handler; load takes the reply, so getId returns the server's id.
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        part.load(session.eveManager.sendAndWait(save));
        return part.getId();
    }

    /**
     * A labor raw good costs the Cost saved with its part, which has no average cost: in the
     * finished goods' cost and in the MO's projected cost report.
     */
    @Test
    public void aLaborRawGoodCostsTheCostSavedWithItsPart() throws Exception {
        // P100 and FG1 saved keep their IDs, the labor part comes after them
        savedPart("P100", PartTypeConst.INVENTORY, "0");
        savedPart("FG1", PartTypeConst.INVENTORY, "0");
        // Labor at 27.00 per unit, with an id after P100's and FG1's, as the comment above says.
        int labor = savedPart("LAB1", PartTypeConst.LABOR, "27.00");
        MO mo = newMO("MO45", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        ArrayList<WOItem> items = new ArrayList<>(wo.getItems());
        items.add(item(BOMItemTypeConst.RAW_GOOD, labor, 1));
        wo.setItems(items);
        // The finish uses the labor part's 27.00.
        assertEquals(102, finish(wo).getMessageType());
        // 4 bolts at 2.00 and the labor at 27.00 make 2 brackets
        assertEquals(new Money("17.50"), stock.averageCost(2));

        // Adds the labor as an MO raw good (temporary id -5), so the projected cost report lists
        // it at 27.00 for 1.
        mo.getItems().add(moItem(-5, BOMItemTypeConst.RAW_GOOD, labor, 1));
        send("Manufacture Order", "saveMO", "mo", mo);
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Manufacture Order Projected Cost");
        // Runs the report for MO45 only and turns it into text with one value per line.
        String text = ReportRunTest.text(LogicReport.runReport(session.eveManager, report, java.util.Collections.singletonMap("moNum", "MO45")));
        assertTrue(text, text.contains("LAB1\npart " + labor + "\n1\n27.00\n27.00\n"));
    }

    /** Issue and unissue; the work order number's link (WOLink) of the MO, entered again, still finds it. */
    @Test
    public void issueAndUnissueFromTheMOModule() throws Exception {
        int moId = newMO("MO14", MOStatusConst.ENTERED).getID();
        MOModuleClient module = openMO(moId);

        // Issuing from the screen raises no message and makes the work order MO14:1 listed.
        click(module, "btnIssue");
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        assertEquals("MO14:1", listedWorkOrders().get(0).getWONum());

        // After unissue the work order is no longer listed, but it still exists under its id.
        click(module, "btnUnissue");
        assertTrue(listedWorkOrders().isEmpty());
        int woId = ((MO) send("Manufacture Order", "getMO", "moID", moId).getObject("mo")).getWorkOrders().get(0).getID();
        // Opening that work order's link lands on its MO without a message.
        session.onSwing(() -> module.loadWO(woId, true, false));
        assertTrue(session.messages.toString(), session.messages.isEmpty());
        assertEquals(moId, module.getObjectId());
    }

    /** The work order list's batch start starts the orders' picks with Start Pick only; an MO whose work order's pick started is not unissued. */
    @Test
    public void batchStartStartsThePicksWithStartPickOnly() throws Exception {
        WO first = newMO("MO16", MOStatusConst.ISSUED).getWorkOrders().get(0);
        MO second = newMO("MO17", MOStatusConst.ISSUED);
        for (WO wo : List.of(first, second.getWorkOrders().get(0))) {
            EVEvent start = session.eveManager.createRequest("Work Order", "startWorkOrders");
            start.add(KeyConst.DATE_START, new java.util.Date());
            // START_PICK false for the first order and true for the second.
            start.add(KeyConst.START_PICK, wo != first);
            start.addList(KeyConst.IDS, List.of(wo.getID()));
            session.eveManager.sendAndWait(start);
        }
        // Without START_PICK the pick stays entered; with it the pick is started and has a start
        // date.
        assertEquals(PickStatusConst.ENTERED.getId(), pickOf(first).getStatusID());
        Pick started = pickOf(second.getWorkOrders().get(0));
        assertEquals(PickStatusConst.STARTED.getId(), started.getStatusID());
        assertNotNull(started.getDateStarted());

        MOModuleClient module = openMO(second.getID());
        click(module, "btnUnissue");
        // The unissue of MO17 is refused, naming its work order whose pick has started.
        assertTrue(session.messages.toString(), session.messages.get(0).contains("can not be unissued: the pick of MO17:1 has started."));
    }

    /**
     * A work order started by its wizard ("saveWO"), by its first step's quantity (the screen's save)
     * or by the list's batch start starts its pick when the start asks for it or the MO option
     * "Start the pick when the work order starts" (MoStartPickOnWithWo) is on.
     */
    @Test
    public void startingAWorkOrderStartsItsPickWhenAskedOrWithTheOption() {
        List<WO> orders = new ArrayList<>();
        for (String num : List.of("MO30", "MO31", "MO32", "MO33", "MO34")) {
            orders.add(newMO(num, MOStatusConst.ISSUED).getWorkOrders().get(0));
        }
        // Wizard starts without and with "Start the pick": only the second order's pick is
        // started.
        startByWizard(orders.get(0), false);
        startByWizard(orders.get(1), true);
        assertEquals(PickStatusConst.ENTERED.getId(), pickOf(orders.get(0)).getStatusID());
        assertEquals(PickStatusConst.STARTED.getId(), pickOf(orders.get(1)).getStatusID());

        // as the MO module's options dialog saves it
        send("Property", "setProperties", "propertyList", new java.util.HashMap<>(java.util.Map.of(SystemPropertyConst.MO_START_PICK_ON_WITH_WO.getName(), "true")));
        startByWizard(orders.get(2), false);
        // The screen's save path: the work order's details with their status set to started.
        WoDetails details = (WoDetails) send("Work Order", "getWoDetails", KeyConst.ID.getString(), orders.get(3).getID()).getObject(KeyConst.WO);
        details.getWoFpo().setStatusId(WOStatusConst.STARTED.getId());
        send("Work Order", "saveWO", KeyConst.WO.getString(), details);
        EVEvent start = session.eveManager.createRequest("Work Order", "startWorkOrders");
        start.add(KeyConst.DATE_START, new java.util.Date());
        start.add(KeyConst.START_PICK, false);
        start.addList(KeyConst.IDS, List.of(orders.get(4).getID()));
        session.eveManager.sendAndWait(start);
        // Orders MO32, MO33 and MO34, started by the wizard, the screen's save and the batch
        // start, all have started picks.
        for (WO wo : orders.subList(2, 5)) {
            assertEquals(wo.getNum(), PickStatusConst.STARTED.getId(), pickOf(wo).getStatusID());
        }
    }

    /** As WOSaveWizard's Finish sends a start, with its start step's "Start the pick" ticked or not. */
    private void startByWizard(WO wo, boolean pickStart) {
        wo.setStatus(WOStatusConst.STARTED);
        EVEvent request = session.eveManager.createRequest("Work Order", "saveWO");
        if (pickStart) {
            // Added only when ticked. When unticked the key is left out rather than sent as false.
            request.add("woPickStart", true);
        }
        request.addObject("WO", wo);
        // The reply's message type is asserted here, so a refused start fails the calling test at
        // once.
        assertEquals(102, session.eveManager.sendAndWait(request, false).getMessageType());
    }

    @Test
    public void saveAndDeleteFromTheMOModuleAndAnEmptyNumberIsRefused() throws Exception {
        int id = newMO("MO15", MOStatusConst.ENTERED).getID();
        MOModuleClient module = openMO(id);
        // The number field inside the General tab, found by component name.
        JTextField number = named((java.awt.Container) named(module, "TOGeneralTab"), "txtNumber");

        // typed: the text changes and the screen counts as modified
        session.onSwing(() -> {
            number.setText("");
            // Setting the text alone is not an edit, so the controller is marked modified to make
            // Save act.
            module.getController().setModified(true);
        });
        click(module, "btnSave");
        // The emptied number is refused with a message before anything is saved.
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Manufacture order number is invalid."));

        session.onSwing(() -> {
            number.setText("MO15-A");
            module.getController().setModified(true);
        });
        click(module, "btnSave");
        assertEquals("MO15-A", ((MO) send("Manufacture Order", "getMO", "moID", id).getObject("mo")).getNum());

        // Queues "Yes" for the delete confirmation. Opening the MO afterwards gives message type
        // 201.
        session.answer("Yes");
        click(module, "btnDelete");
        assertEquals(201, send("Manufacture Order", "getMO", "moID", id).getMessageType());
    }

    private static BOMItemImpl bomItem(BOMItemTypeConst type, int partId, String num) {
        // A part carrying only id and number, on an item of quantity 1.
        PartImpl part = new PartImpl();
        part.setID(partId);
        part.setNum(num);
        BOMItemImpl item = new BOMItemImpl();
        item.setType(type);
        item.setPart(part);
        item.setDescription(num);
        item.setQty(new Quantity(1));
        return item;
    }

    @Test
    public void saveFromTheBOMModuleAndAnEmptyDescriptionIsRefused() throws Exception {
        BOMImpl saved = new BOMImpl();
        saved.setNum("B4");
        saved.setDescription("Bracket");
        saved.setRevision("1");
        // Type 10 and NEVER auto-create, as the other bills here are saved.
        saved.setTypeID(10);
        saved.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        saved.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1"));
        saved.getItems().add(bomItem(BOMItemTypeConst.RAW_GOOD, 1, "P100"));
        int id = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", saved).getObject("BOM")).getID();

        BOMModuleClient module = session.module(BOMModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadData(id);
        });
        JTextField description = named((java.awt.Container) named(module, "pnlGeneral"), "txtDesc");
        AbstractButton save = named(module.getToolBar(), "btnSave");

        session.onSwing(() -> {
            // The emptied description is refused on Save with a message.
            description.setText("");
            module.getController().setModified(true);
            save.doClick();
        });
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Bill of Materials description is Invalid."));

        session.onSwing(() -> {
            description.setText("Steel bracket");
            module.getController().setModified(true);
            save.doClick();
        });
        BOMImpl reloaded = (BOMImpl) send("Bill of Materials", "getBOM", "BOMID", id).getObject("BOM");
        assertEquals("Steel bracket", reloaded.getDescription());
        // The second save keeps the new description and both items.
        assertEquals(2, reloaded.getItems().size());
    }

    /** A saved bill of FG1 from P100 with the items given, as the MO add-BOM wizard finds it (the parts' units registered). */
    private BOMCache wizardBill(String num, BOMItem... more) throws Exception {
        BOMImpl bill = new BOMImpl();
        bill.setNum(num);
        bill.setDescription("Bracket");
        // Type 10, which the MO made from the bill takes (asserted in the sales order test).
        bill.setTypeID(10);
        bill.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1"));
        bill.getItems().add(bomItem(BOMItemTypeConst.RAW_GOOD, 1, "P100"));
        UOMImpl unit = new UOMImpl();
        unit.setUOMID(1);
        unit.setCode("ea");
        for (BOMItem item : bill.getItems()) {
            // Units for the finished and raw goods. The extra items passed in are added after this
            // loop, so they keep their own units.
            item.setUOM(unit);
        }
        bill.getItems().addAll(List.of(more));
        send("Bill of Materials", "saveBOM", "BOM", bill);
        UOMFPO each = new UOMFPO();
        each.setId(1);
        each.setName("Each");
        each.setCode("ea");
        each.setActiveFlag(true);
        // The Each unit stored under UOM id 1, the unit the registered lists give the parts.
        session.server.getStore().put("UOM", 1, each);
        // the lists the client's modules register (the wizard reads the parts' units from them)
        for (CacheListType list : new CacheListType[] {CacheListType.PART, CacheListType.UOM, CacheListType.UOM_CONVERSION}) {
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.valueOf(list.name()), list.getModuleName(), list.getMethodName());
        }
        @SuppressWarnings("unchecked")
        List<BOMCache> rows = (List<BOMCache>) send("Bill of Materials", "getBOMSearchList", "BOMNum", num).getObject(KeyConst.SEARCH_RESULTS);
        // The bill's search row, which the add-BOM wizard takes as its starting point.
        return rows.get(0);
    }

    /** The add-BOM wizard finished on its note step schedules the work order's items for its date. */
    @Test
    public void theAddBomWizardFinishedOnItsNoteStepTakesItsDate() throws Exception {
        BOMCache row = wizardBill("B6");
        MOModuleClient module = session.module(MOModuleClient.class);
        java.util.Date date = new java.util.GregorianCalendar(2027, java.util.Calendar.MARCH, 3).getTime();
        List<MOItem> items = new ArrayList<>();
        session.onSwing(() -> {
            // No quantity and no other settings given: the wizard opens on the quantity step.
            MOAddBOMWizard wizard = new MOAddBOMWizard(row, null, null, module);
            wizard.setModal(false);
            wizard.showWizard();
            ((AbstractButton) named(wizard.getContentPane(), ButtonNames.NEXT)).doClick();
            MONoteStep note = (MONoteStep) wizard.getCurrentPage();
            note.setDateScheduled(date);
            ((AbstractButton) named(wizard.getContentPane(), ButtonNames.FINISH)).doClick();
            // The new MO items, read after Finish while still on the Swing thread.
            items.addAll(wizard.getNewMoItems());
        });
        assertEquals("Bracket", items.get(0).getDescription());
        assertEquals(date, items.get(0).getDateScheduled());
    }

    /** The add-BOM wizard opened on a bill without a quantity, outside the BOM module, gets the bill's items for the quantity asked. */
    @Test
    public void theAddBomWizardAskingTheQuantityGetsTheBillsItems() throws Exception {
        BOMCache row = wizardBill("B8");
        List<MOItem> items = new ArrayList<>();
        MOModuleClient module = session.module(MOModuleClient.class);
        session.onSwing(() -> {
            MOAddBOMWizard wizard = new MOAddBOMWizard(row, null, null, module);
            wizard.setModal(false);
            wizard.showWizard();
            ((FBTextFieldQuantity) field(wizard.getCurrentPage(), "txtQty")).setQuantity(new Quantity(2));
            ((AbstractButton) named(wizard.getContentPane(), ButtonNames.NEXT)).doClick();
            ((AbstractButton) named(wizard.getContentPane(), ButtonNames.FINISH)).doClick();
            items.addAll(wizard.getNewMoItems());
        });
        assertEquals("[Bracket, FG1, P100]", items.stream().map(MOItem::getDescription).toList().toString());
        // The P100 item (third) is scaled to the 2 asked: its 1 on the bill times 2.
        assertEquals(new Quantity(2), items.get(2).getQtyToFulfill());
    }

    /**
     * A bill with a Note item (which the BOM item wizard gives no quantity) goes on an MO by the MO's
     * quick add: the note comes with the other items; given no date (as the wizard's repair, reverse
     * and disassembly are), the items are scheduled for today.
     */
    @Test
    public void aBillWithANoteGoesOnAnMOAndItemsWithoutADateAreScheduledToday() throws Exception {
        BOMItemImpl note = new BOMItemImpl();
        note.setType(BOMItemTypeConst.NOTE);
        note.setDescription("Paint after welding");
        // A bill B7 holding a Note item with no quantity, besides the FG1 and P100 items.
        BOMCache row = wizardBill("B7", note);
        MOModuleClient module = session.module(MOModuleClient.class);
        List<MOItem> items = new ArrayList<>();
        // Built straight from the constructor with quantity 2 and no steps shown.
        session.onSwing(() -> items.addAll(new MOAddBOMWizard(row, new Quantity(2), null, module).getNewMoItems()));
        assertEquals("[Bracket, FG1, P100, Paint after welding]", items.stream().map(MOItem::getDescription).toList().toString());
        assertEquals(new Quantity(2), items.get(2).getQtyToFulfill());
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Today at midnight. The note item, given no date, is scheduled for this instant.
        today.set(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DATE), 0, 0, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        assertEquals(today.getTime(), items.get(3).getDateScheduled());
    }

    /**
     * A serial-numbered finished good: its bill's items (which the MO and work order items are made
     * from) carry the part's tracking, so the finish wizard's step asks the serial numbers, and checks
     * them with the server: one the part already holds is refused with the step's own message.
     */
    @Test
    public void aSerialFinishedGoodComesWithItsTrackingAndAHeldSerialIsRefused() throws Exception {
        PartFPO fpo = new PartFPO();
        fpo.setNum("SERFG");
        fpo.setDescription("Serial bracket");
        fpo.setTypeId(PartTypeConst.INVENTORY.getId());
        fpo.setUomId(1);
        ClientPart part = new ClientPart();
        part.setPartFpo(fpo);
        PartTrackingImpl serial = new PartTrackingImpl();
        serial.setID(2);
        // Tracking 2 of type serial number, so the saved part is serialized.
        serial.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        part.setTrackingList(new ArrayList<>(List.of(serial)));
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        part.save(save);
        part.load(session.eveManager.sendAndWait(save));
        BOMImpl bill = new BOMImpl();
        bill.setNum("B8");
        bill.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, part.getId(), "SERFG"));
        int bomId = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bill).getObject("BOM")).getID();
        // The reloaded bill's item carries the part's tracking, so it reports serialized.
        assertTrue(((BOMImpl) send("Bill of Materials", "getBOM", "BOMID", bomId).getObject("BOM")).getItems().get(0).getPart().isSerialized());

        // (the part's record gets the first part ID, P100's: its serials go on a tag of their own)
        session.server.getStore().put(CacheListType.LOCATION.name(), 2, new LocationSearch(2, "Stock B", "", "Main", 1, 101, 0, 10, true, true));
        // SN-A held at the new location 2, on its own tag.
        stock.add(part.getId(), 2, InventoryModuleTest.serials("SN-A"), new Quantity(1), new Money("2.00"));
        // SN-B is not held, so the check passes without an exception.
        WOSaveReceiveOneStep.checkTrackingForDuplicateSerials(session.eveManager, part.getId(), InventoryModuleTest.serials("SN-B"));
        try {
            WOSaveReceiveOneStep.checkTrackingForDuplicateSerials(session.eveManager, part.getId(), InventoryModuleTest.serials("SN-A", "SN-C"));
            org.junit.Assert.fail("SN-A is held");
        } catch (FbiException refused) {
            // Only SN-A is named in the refusal; SN-C is free.
            assertEquals("The following serial numbers are already in the system: SN-A ", refused.getMessage());
        }

        // one started in the Work Order module (its items' parts carry only the "has tracking" flag) keeps the part's tracking
        // through the MO screen's Finish, which copies the order through XML
        MO mo = newMO("MO32", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        PartImpl flagged = new PartImpl();
        flagged.setID(part.getId());
        flagged.setHasTracking(true);
        // The finished good carries only the "has tracking" flag, as the Work Order module gives
        // it.
        wo.getItemsFinishedGoods().get(0).setPart(flagged);
        wo.getItemsFinishedGoods().get(0).setPartId(part.getId());
        wo.setStatus(WOStatusConst.STARTED);
        send("Work Order", "saveWO", "WO", wo);
        WO stored = ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getWorkOrder(wo.getID());
        // The stored work order, read back from its XML, still reports a serialized finished good.
        assertTrue(((WO) UtilXML.getObject(stored.getXml(), WOImpl.class)).getItemsFinishedGoods().get(0).getPart().isSerialized());
    }

    @Test
    public void bomSaveListDeleteAndItsNumberIsUnique() {
        BOMImpl bom = new BOMImpl();
        bom.setNum("B1");
        bom.setDescription("Bracket");
        bom.getItems().add(bomItem(BOMItemTypeConst.RAW_GOOD, 1, "P1"));
        // The reply's bill has an id and items, each item with its bill's id.
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");
        assertTrue(saved.getID() > 0);
        // the MO add-BOM wizard loads the bill of each item by the item's bill ID
        assertEquals("B1", LogicBomClient.getBom(saved.getItems().get(0).getBomID()).getNum());
        @SuppressWarnings("unchecked")
        List<BOMCache> rows = (List<BOMCache>) send("Bill of Materials", "getBOMSearchList", "BOMNumber", "b1").getObject(KeyConst.SEARCH_RESULTS);
        assertEquals("Bracket", rows.get(0).getDesc());

        BOMImpl copy = new BOMImpl();
        // "b1" differs from the saved "B1" only in case and is refused, so bill numbers are unique
        // ignoring case.
        copy.setNum("b1");
        assertEquals("There is already a Bill of Materials numbered b1.",
                send("Bill of Materials", "saveBOM", "BOM", copy).getErrorMessage());

        // After the delete, getBOM for the id comes back with message type 201.
        assertEquals(102, send("Bill of Materials", "deleteBOM", "BOMID", saved.getID()).getMessageType());
        assertEquals(201, send("Bill of Materials", "getBOM", "BOMID", saved.getID()).getMessageType());
    }

    /** A bill's raw good moved below another (its sort order 2) is listed below it when the BOM module opens the bill again. */
    @Test
    public void aBillsItemsComeBackInTheirSortOrder() throws Exception {
        BOMImpl bom = new BOMImpl();
        bom.setNum("B42");
        bom.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        for (int partId = 1; partId <= 2; partId++) {
            BOMItemImpl raw = bomItem(BOMItemTypeConst.RAW_GOOD, partId, partId == 1 ? "P100" : "FG1");
            // Sort ids 3 − partId: P100 gets 2 and FG1 gets 1, so FG1 is shown first although P100
            // was added first.
            raw.setSortIDConfig(3 - partId);
            bom.getItems().add(raw);
        }
        int bomId = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM")).getID();
        BOMModuleClient module = session.module(BOMModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadData(bomId);
        });
        JTable items = field(module, "tblItemConfig");
        // Rows 1 and 2, each read as its first column and its last (the sort order).
        assertEquals("FG1 1 / P100 2", items.getValueAt(1, 0) + " " + items.getValueAt(1, items.getColumnCount() - 1)
                + " / " + items.getValueAt(2, 0) + " " + items.getValueAt(2, items.getColumnCount() - 1));
    }

    /** Right after the BOM module's Save, a raw good moved up shows above the other, as the reopened bill shows it. */
    @Test
    public void aBillsItemsShowInTheirSortOrderRightAfterSave() throws Exception {
        session.server.getStore().put(CacheListType.PART.name(), 3, new PartSearchImpl(3, "P200", "Nut", 10, "ea", 1,
                true, false, "", false, false, false));
        // The part and unit lists the item table reads, registered before the module is used.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.PART, CacheListType.PART.getModuleName(), CacheListType.PART.getMethodName());
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.UOM, CacheListType.UOM.getModuleName(), CacheListType.UOM.getMethodName());
        BOMImpl bom = new BOMImpl();
        bom.setNum("B43");
        bom.setDescription("Bracket");
        bom.setTypeID(10);
        bom.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
        bom.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1"));
        for (int partId : new int[] {1, 3}) {
            BOMItemImpl raw = bomItem(BOMItemTypeConst.RAW_GOOD, partId, partId == 1 ? "P100" : "P200");
            // P100 sorts 1 and P200 sorts 2, below FG1.
            raw.setSortIDConfig(partId == 1 ? 1 : 2);
            bom.getItems().add(raw);
        }
        UOMImpl unit = new UOMImpl();
        unit.setUOMID(1);
        unit.setCode("ea");
        bom.getItems().forEach(item -> item.setUOM(unit));
        int bomId = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM")).getID();
        BOMModuleClient module = session.module(BOMModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            module.loadData(bomId);
        });
        JTable items = field(module, "tblItemConfig");
        StringBuilder shown = new StringBuilder();
        session.onSwing(() -> {
            // Row 4 holds P200. Moving it up and saving must show P200 on row 3 and P100 on row 4
            // straight away.
            items.setRowSelectionInterval(4, 4);
            ((AbstractButton) field(module, "btnItemMoveUp")).doClick();
            ((AbstractButton) named(module.getToolBar(), "btnSave")).doClick();
            shown.append(items.getValueAt(3, 0)).append(' ').append(items.getValueAt(4, 0));
        });
        assertEquals(session.messages.toString(), "P200 P100", shown.toString());
    }

    /** The MO wizard's quantity step shows how many the stock builds of a bill whose raw goods came from the add item wizard's Batch Add. */
    @Test
    public void theQuantityStepCountsTheRawGoodsOfABatchAddedBill() throws Exception {
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.UOM, CacheListType.UOM.getModuleName(), CacheListType.UOM.getMethodName());
        BomItemBatchStep batch = new BomItemBatchStep(session.eveManager, BOMItemTypeConst.RAW_GOOD);
        FBTableModel<RawGoodRowData> parts = field(batch, "mdlParts");
        // 4 P100 per bill, as Batch Add builds the raw good row from the stored part.
        parts.addRow(new RawGoodRowData((PartSearchImpl) session.server.getStore().get(CacheListType.PART.name(), 1), new Quantity(4)));
        BOMImpl bom = new BOMImpl();
        bom.setNum("B44");
        BOMItemImpl made = bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1");
        // The finished good takes the unit Batch Add gave the raw good.
        made.setUOM(batch.getBomItemList().get(0).getUOM());
        bom.getItems().add(made);
        bom.getItems().addAll(batch.getBomItemList());
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");

        MOQtyStep step = new MOQtyStep(session.eveManager, saved, MOAddBOMSelectedType.STANDARD);
        // Opening the page computes the buildable quantity: 10 on hand / 4 per bill = 2 whole
        // bills.
        session.onSwing(() -> step.firePageEvent(PageEvent.PAGE_OPENED));
        // 10 P100 on hand, 4 a bill
        assertEquals(new Quantity(2), ((FBTextFieldQuantity) field(step, "txtQtyAvail")).getQuantity());
    }

    /** A variable quantity step opens with the item's whole price adjustment as its total: 10.00 over 4 at the default 4. */
    @Test
    public void theVariableQuantityStepOpensWithTheTotalOfItsDefaultQuantity() throws Exception {
        BOMItemImpl item = bomItem(BOMItemTypeConst.RAW_GOOD, 1, "P100");
        // 4 per unit with a price adjustment of 10.00. At the default quantity of 4 the total is
        // the full 10.00.
        item.setQty(new Quantity(4));
        item.setPriceAdjustment(new Money("10.00"));
        UOMImpl unit = new UOMImpl();
        unit.setName("Each");
        item.setUOM(unit);
        BOMImpl bom = new BOMImpl();
        bom.setNum("B45");
        StpMOConfigVariable step = new StpMOConfigVariable(item, null, bom);
        assertEquals(new Money("10.00"), ((MoneyFormattedTextField) field(step, "txtTotalPriceAdjustments")).getMoney());
    }

    @Test
    public void bomSearchFindsByNumberDescriptionOrItemPartAndShowsTheType() throws Exception {
        for (String[] bill : new String[][] {{"B40", "Bracket", "P100"}, {"B41", "Hinge", "FG1"}}) {
            BOMImpl bom = new BOMImpl();
            bom.setNum(bill[0]);
            bom.setDescription(bill[1]);
            bom.setActive(true);
            bom.setTypeID(10);
            bom.setAutoCreateType(BOMAutoCreateTypeConst.NEVER);
            // B40's item is P100 (part 1) and B41's is FG1 (part 2), which the advanced search
            // looks for.
            bom.getItems().add(bomItem(BOMItemTypeConst.RAW_GOOD, bill[2].equals("P100") ? 1 : 2, bill[2]));
            send("Bill of Materials", "saveBOM", "BOM", bom);
        }
        BOMModuleClient module = session.module(BOMModuleClient.class);
        session.onSwing(module::activateModule);
        BOMSearchPanel search = field(module, "pnlBOMSearch");
        JTable table = ((PnlPagedSearch) field(search, "pnlPagedSearch")).getTable();
        List<String> found = new ArrayList<>();
        // Collects each row's first and third columns: the bill number and the type shown.
        Runnable read = () -> {
            found.clear();
            for (int row = 0; row < table.getRowCount(); row++) {
                found.add(table.getValueAt(row, 0) + " " + table.getValueAt(row, 2));
            }
        };
        session.onSwing(() -> {
            ((JTextField) field(search, "txtNumber")).setText("b41");
            // A search by number ignores case: "b41" finds B41.
            search.executeSearch(10);
            read.run();
        });
        assertEquals(List.of("B41 Manufacture"), found);
        session.onSwing(() -> {
            ((JTextField) field(search, "txtNumber")).setText("");
            ((JTextField) field(search, "txtDesc")).setText("brack");
            search.executeSearch(10);
            read.run();
        });
        assertEquals(List.of("B40 Manufacture"), found);
        // the advanced search: a bill with an item of the part
        session.onSwing(() -> {
            ((JTextField) field(search, "txtAdvItemNum")).setText("FG1");
            // Searches by a bill's item part. A part no bill holds finds nothing.
            search.executeSearch(20);
            read.run();
        });
        assertEquals(List.of("B41 Manufacture"), found);
        session.onSwing(() -> {
            ((JTextField) field(search, "txtAdvItemNum")).setText("NOPART");
            search.executeSearch(20);
            read.run();
        });
        assertTrue(found.isEmpty());
    }

    @Test
    public void issuingAnMOMakesItsWorkOrdersListed() {
        newMO("MO7", MOStatusConst.ENTERED);
        // An entered MO's work order is not listed.
        assertTrue(listedWorkOrders().isEmpty());

        MO issued = newMO("MO8", MOStatusConst.ISSUED);
        WO wo = issued.getWorkOrders().get(0);
        assertEquals("MO8:1", wo.getNum());
        assertEquals(WOStatusConst.ENTERED, wo.getStatus());
        List<WOSearch> rows = listedWorkOrders();
        assertEquals(1, rows.size());
        assertEquals("MO8", rows.get(0).getMONum());
        // The listed work order is the one getWO finds by its number.
        assertEquals(wo.getNum(), ((WO) send("Work Order", "getWO", "WONum", "MO8:1").getObject("WO")).getNum());
    }

    @Test
    public void issuingMakesAWorkOrderForABomItemWithoutOne() {
        MO mo = newMO("MO15", MOStatusConst.ENTERED);
        MOItem bomItem = new MOItemImpl();
        bomItem.setID(-2);
        bomItem.setType(BOMItemTypeConst.BOM);
        bomItem.setQtyToFulfill(new Quantity(3));
        // The existing product item is put under the new BOM item -2, which is given quantity 3.
        mo.getItems().get(0).setParentItemID(-2);
        mo.getItems().add(bomItem);
        mo.setWorkOrders(List.of());
        mo.setStatus(MOStatusConst.ISSUED);
        MO issued = (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
        WO wo = issued.getWorkOrders().get(0);
        assertEquals("MO15:1", wo.getNum());
        // Issuing made MO15:1 for the BOM item, with the BOM item's 3 as its target and FG1 as its
        // only item.
        assertEquals(3, wo.getQtyTarget());
        assertEquals(List.of(2), wo.getItems().stream().map(WOItem::getPartId).toList());
    }

    /** Issuing from the MO module while its location group has no location is refused, naming why; the MO stays entered. */
    @Test
    public void anMOIsNotIssuedWhileItsLocationGroupHasNoLocation() throws Exception {
        MO mo = newMO("MO31", MOStatusConst.ENTERED);
        MOItem bomItem = new MOItemImpl();
        bomItem.setID(-2);
        bomItem.setType(BOMItemTypeConst.BOM);
        bomItem.setQtyToFulfill(new Quantity(1));
        mo.getItems().add(bomItem);
        mo.setWorkOrders(List.of());
        int moId = ((MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo")).getID();
        // With location 1 removed from the store, group Main has no location left for the issue to
        // use.
        session.server.getStore().delete(CacheListType.LOCATION.name(), 1);
        MOModuleClient module = openMO(moId);

        click(module, "btnIssue");
        assertTrue(session.messages.toString(), session.messages.get(0).contains("MO31 can not be issued: its location group Main has no location"));
        // The refused MO stays entered.
        assertEquals(MOStatusConst.ENTERED, ((MO) send("Manufacture Order", "getMO", "moID", moId).getObject("mo")).getStatus());
    }

    @Test
    public void finishingAWorkOrderUsesTheRawGoodsAndAddsTheFinishedOnesAtTheirCost() {
        MO mo = newMO("MO9", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        // issuing made the work order's pick of its raw goods; picking them takes nothing yet
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("OrderNum", wo.getID());
        request.add("OrderType", OrderTypeConst.WO.getId());
        Pick pick = (Pick) session.eveManager.sendAndWait(request, false).getObject("Pick");
        // Issuing made one pick row for the work order's raw good.
        assertEquals(1, pick.getItemsList().size());
        pick.setStatusID(PickStatusConst.FINISHED.getId());
        pick = (Pick) send("Picking", "savePick", "Pick", (java.io.Serializable) pick).getObject("Pick");
        // Finishing the pick moves no stock: still 10 on hand.
        assertEquals(new Quantity(10), stock.onHand(1, 0));
        // the finish wizard's consume step sends what the pick holds
        wo.getItemsRawGoods().get(0).setQtyUsed(null);
        // The raw good consumes what the pick holds, with its used quantity cleared so the consume
        // items count.
        wo.getItemsRawGoods().get(0).setConsumeItems(LogicWorkOrder.getConsumeItems(wo, pick.getItemsList()));
        assertEquals(102, finish(wo).getMessageType());

        assertEquals(new Quantity(6), stock.onHand(1, 0));
        // 10 − 4 = 6 bolts left and 2 brackets made.
        assertEquals(new Quantity(2), stock.onHand(2, 0));
        // 4 bolts at 2.00 make 2 brackets: 4.00 each
        assertEquals(new Money("4.00"), stock.averageCost(2));
        // With its only work order finished, the MO is fulfilled.
        MO reloaded = (MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo");
        assertEquals(MOStatusConst.FULFILLED, reloaded.getStatus());
        assertEquals(WOStatusConst.FULFILLED, reloaded.getWorkOrders().get(0).getStatus());
    }

    /**
     * A work order's pick, looked up by the work order's id under the WO order type.
     */
    private Pick pickOf(WO wo) {
        EVEvent request = session.eveManager.createRequest("Picking", "getPick");
        request.add("OrderNum", wo.getID());
        request.add("OrderType", OrderTypeConst.WO.getId());
        return (Pick) session.eveManager.sendAndWait(request, false).getObject("Pick");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFinishWizardGetsEachConsumedItemAtItsPartsAverageCost() {
        WO wo = newMO("MO16", MOStatusConst.ISSUED).getWorkOrders().get(0);
        // Consume items of the fresh work order's pick: the 4 bolts.
        ArrayList<Object> consumed = new ArrayList<>(LogicWorkOrder.getConsumeItems(wo, pickOf(wo).getItemsList()));
        // Each returned row holds the cost in its second cell.
        List<Object[]> costs = (List<Object[]>) send("Picking", "getConsumeItemCosts", "ConsumeItems", consumed).getObject("ConsumeItems");
        // 4 bolts at 2.00
        assertEquals(new Money("8.00"), costs.get(0)[1]);
    }

    @Test
    public void aWorkOrderSplitOffOnFinishGetsItsOwnPick() {
        MO mo = newMO("MO17", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        wo.setQtyOrdered(2);
        wo.setQtyTarget(2);
        // Splits the order at quantity 1, returning the remainder order. Both are saved in one
        // WOList.
        WO remainder = com.peldatec.client.modules.mo.wizards.wosave.WOSaveWizard.setWOQty(wo, 1);
        send("Work Order", "saveWO", "WOList", new ArrayList<>(List.of(remainder, wo)));
        WO split = ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getWorkOrders().get(1);
        // The order split off (second on the MO) has its own pick, of 2 bolts.
        assertEquals(new Quantity(2), pickOf(split).getItemsList().get(0).getQty());
    }

    /** Finished in part from the MO module with "Create new work order with remaining materials" ticked: the rest goes to a new entered work order. */
    @Test
    public void finishingPartWithTheRemainderTickedMakesAnEnteredWorkOrderForTheRest() {
        MO mo = newMO("MO41", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        // 2 brackets ordered, each of 2 bolts; 1 built of 2 bolts
        wo.setQtyOrdered(2);
        wo.setQtyTarget(2);
        // 2 ordered at 2 bolts each; 1 built from 2 bolts, sent with SplitWO.
        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(2));
        wo.getItemsFinishedGoods().get(0).setQtyUsed(new Quantity(1));
        wo.setStatus(WOStatusConst.FULFILLED);
        EVEvent request = session.eveManager.createRequest("Work Order", "saveWO");
        request.addObject("WO", wo);
        request.add("SplitWO", true);
        assertEquals(102, session.eveManager.sendAndWait(request, false).getMessageType());

        // 10 − 2 = 8 bolts left.
        assertEquals(new Quantity(8), stock.onHand(1, 0));
        MO reloaded = (MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo");
        assertEquals(MOStatusConst.PARTIAL, reloaded.getStatus());
        WO finished = reloaded.getWorkOrder(wo.getID());
        WO rest = reloaded.getWorkOrders().stream().filter(other -> other.getID() != wo.getID()).findFirst().orElseThrow();
        // The finished order keeps target 1, and the remainder is entered with target 1 and a pick
        // of 2 bolts.
        assertEquals(WOStatusConst.FULFILLED + " 1 / " + WOStatusConst.ENTERED + " 1 of 2 bolts",
                finished.getStatus() + " " + finished.getQtyTarget() + " / " + rest.getStatus() + " " + rest.getQtyTarget()
                + " of " + pickOf(rest).getItemsList().get(0).getQty() + " bolts");
    }

    /** A bill's item comes back with its own unit of that ID (Each, whole numbers only), not as the BOM module rebuilds it. */
    @Test
    public void aBillsItemsComeWithTheirUnitsOwnRules() {
        BOMImpl bom = new BOMImpl();
        bom.setNum("B43");
        BOMItemImpl raw = bomItem(BOMItemTypeConst.RAW_GOOD, 1, "P100");
        UOMImpl unit = new UOMImpl();
        // The unit carries only its id and code; the saved and reloaded item still report it as
        // whole numbers only.
        unit.setUomId(1);
        unit.setCode("ea");
        raw.setUOM(unit);
        bom.getItems().add(raw);
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");
        assertTrue(saved.getItems().get(0).getUOM().isIntegral());
        BOMImpl loaded = (BOMImpl) send("Bill of Materials", "getBOM", "BOMID", saved.getID()).getObject("BOM");
        assertTrue(loaded.getItems().get(0).getUOM().isIntegral());
    }

    @Test
    public void autoMOsTakeTheAutoNumberInTurnAndANewMOIsProposedTheNext() {
        EVEvent set = session.eveManager.createRequest("Property", "setProperty");
        set.add("key", "MoAutoNumber");
        set.add("value", "MO-200");
        session.eveManager.sendAndWait(set);
        // The number set on the server and as system properties, cleared in finally so later tests
        // do not see them.
        System.setProperty("MoAutoNumber", "MO-200");
        System.setProperty("MoAutoNumberEnabled", "true");
        try {
            // as AutoMOWizard saves two orders made by its BOM wizard
            EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
            // Two new MOs from createNewMO, saved together as the auto MO wizard saves them.
            save.addObject("autoMOList", new ArrayList<>(List.of(MOModule.createNewMO(session.eveManager), MOModule.createNewMO(session.eveManager))));
            save.add("reloadMO", false);
            assertEquals(102, session.eveManager.sendAndWait(save, false).getMessageType());
            EVEvent search = session.eveManager.createRequest("Manufacture Order", "getMOSearchList");
            search.add("moNum", "MO-2");
            // Both saved under numbers starting MO-2, and createNewMO proposes MO-202 next,
            // following the two taken from MO-200.
            assertEquals(2, ((List<?>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS)).size());
            // the MO screen's New proposes the number after them
            assertEquals("MO-202", MOModule.createNewMO(session.eveManager).getNum());
        } finally {
            System.clearProperty("MoAutoNumber");
            System.clearProperty("MoAutoNumberEnabled");
        }
    }

    @Test
    public void anMOSavedWithoutANumberAsQuickBuildSavesItTakesTheNextFreeOne() {
        newMO("2", MOStatusConst.ENTERED);
        // Next to the saved "2", MOs saved with no number are given "3" and then "4".
        assertEquals("3", newMO(null, MOStatusConst.ISSUED).getNum());
        assertEquals("4", newMO(null, MOStatusConst.ISSUED).getNum());
    }

    @Test
    public void finishingAsksStockOfInventoryPartsOnlyAndRefusesAShortOne() {
        MO mo = newMO("MO10", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        // 11 bolts against the 10 on hand: the finish is refused, and no stock moves either way.
        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(11));

        assertEquals("There is not enough inventory of part 1 to finish MO10:1.", finish(wo).getErrorMessage());
        assertEquals(new Quantity(10), stock.onHand(1, 0));
        assertEquals(Quantity.ZERO, stock.onHand(2, 0));

        // a labor part (no inventory) among the raw goods is not asked for
        session.server.getStore().put(CacheListType.PART.name(), 3, new PartSearchImpl(3, "L1", "Assembly labor", 21, "hr", 1,
                true, false, "", false, false, false));
        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(4));
        List<WOItem> items = new ArrayList<>(wo.getItems());
        items.add(item(BOMItemTypeConst.RAW_GOOD, 3, 1));
        wo.setItems(items);
        assertEquals(102, finish(wo).getMessageType());
        assertEquals(new Quantity(6), stock.onHand(1, 0));
        // 10 − 4 = 6 bolts and 2 brackets.
        assertEquals(new Quantity(2), stock.onHand(2, 0));
    }

    /** Another order's committed pick holds its stock: a finish needing more than is left free is refused before anything is saved. */
    @Test
    public void aFinishNeedingStockAnotherPickHoldsIsRefusedAndSavesNoSplit() {
        WO held = newMO("MO46", MOStatusConst.ISSUED).getWorkOrders().get(0);
        EVEvent commit = session.eveManager.createRequest("Picking", "saveMassPicks");
        // Commits the pick of MO46's work order, which holds its 4 bolts and leaves 6 of the 10
        // free.
        commit.addObject("ListPickIDs", new ArrayList<>(List.of(pickOf(held).getPickID())));
        commit.add("PickStatus", PickStatusConst.COMMITTED.getId());
        session.eveManager.sendAndWait(commit);
        MO mo = newMO("MO47", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        // 2 brackets ordered, 1 built of 8 bolts with the remainder ticked: 6 of the 10 are free
        wo.setQtyOrdered(2);
        wo.setQtyTarget(2);
        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(8));
        wo.getItemsFinishedGoods().get(0).setQtyUsed(new Quantity(1));
        wo.setStatus(WOStatusConst.FULFILLED);
        EVEvent request = session.eveManager.createRequest("Work Order", "saveWO");
        request.addObject("WO", wo);
        request.add("SplitWO", true);
        // 8 needed against the 6 free is refused: no stock moves, and the split off work order is
        // not saved (the MO still has 1).
        assertEquals("There is not enough inventory of part 1 to finish MO47:1.", session.eveManager.sendAndWait(request, false).getErrorMessage());
        assertEquals(new Quantity(10), stock.onHand(1, 0));
        assertEquals(1, ((MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo")).getWorkOrders().size());

        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(6));
        // 6 bolts, exactly the free amount, pass: 10 − 6 = 4 left.
        assertEquals(102, finish(wo).getMessageType());
        assertEquals(new Quantity(4), stock.onHand(1, 0));
    }

    @Test
    public void resetTakesAStartedWorkOrderBackToEnteredOnly() {
        WO wo = newMO("MO11", MOStatusConst.ISSUED).getWorkOrders().get(0);
        // Resetting an order that was never started is refused.
        assertEquals("Only a started Work Order can be reset.", send("Work Order", "voidWO", KeyConst.ID.getString(), wo.getID()).getErrorMessage());

        EVEvent start = session.eveManager.createRequest("Work Order", "startWorkOrders");
        start.add(KeyConst.DATE_START, new java.util.Date());
        start.add(KeyConst.START_PICK, false);
        start.addList(KeyConst.IDS, List.of(wo.getID()));
        session.eveManager.sendAndWait(start);
        assertEquals(WOStatusConst.STARTED, listedWorkOrders().get(0).getStatus());

        assertEquals(102, send("Work Order", "voidWO", KeyConst.ID.getString(), wo.getID()).getMessageType());
        assertEquals(WOStatusConst.ENTERED, listedWorkOrders().get(0).getStatus());

        // Started again, then reset as a list, as the MO module sends it. The reset order is
        // entered with no start date.
        session.eveManager.sendAndWait(start);
        @SuppressWarnings("unchecked")
        List<WO> fromMO = (List<WO>) send("Work Order", "voidWO", "WOList", new java.util.ArrayList<>(List.of(wo))).getObject("WOList");
        assertEquals(WOStatusConst.ENTERED, fromMO.get(0).getStatus());
        assertNull(((WO) send("Work Order", "getWO", "WONum", wo.getNum()).getObject("WO")).getDateStarted());
    }

    @Test
    public void duplicatingGivesAnEnteredCopyUnderTheNextFreeNumber() {
        MO mo = newMO("MO12", MOStatusConst.ISSUED);
        MO copy = (MO) send("Manufacture Order", "duplicateMO", "moID", mo.getID()).getObject("mo");
        // The copy gets the next free number after MO12, MO12-2, and is entered with a new work
        // order numbered after it.
        assertEquals("MO12-2", copy.getNum());
        assertEquals(MOStatusConst.ENTERED, copy.getStatus());
        assertEquals("MO12-2:1", copy.getWorkOrders().get(0).getNum());
        assertTrue(copy.getWorkOrders().get(0).getID() != mo.getWorkOrders().get(0).getID());

        BOMImpl bom = new BOMImpl();
        bom.setNum("B2");
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");
        // The first duplicate takes B2-2, so the second takes B2-3.
        send("Bill of Materials", "duplicateBOM", "BOMID", saved.getID());
        BOMImpl third = (BOMImpl) send("Bill of Materials", "duplicateBOM", "BOMID", saved.getID()).getObject("BOM");
        assertEquals("B2-3", third.getNum());
    }

    private int vendorOf(int partId) {
        NewVendorManager vendor = new NewVendorManager(session.eveManager, session.frame);
        vendor.getVendor().setName("Zeta Supply");
        vendor.getVendor().setActiveFlag(true);
        // Saves a new active vendor through the wizard's finish.
        vendor.onFinish();
        // The part becomes the vendor's default part, and is sent with the vendor's details in one
        // update.
        VendorPartHelper vendorPart = new VendorPartHelper(0, vendor.getID(), partId);
        vendorPart.setDefaultFlag(true);
        EVEvent details = session.eveManager.createRequest("Vendor", "getVendorDetails");
        details.add("vendor ID", vendor.getID());
        EVEvent saveVendor = session.eveManager.createRequest("Vendor", "updateVendor");
        saveVendor.addObject("vendor", session.eveManager.sendAndWait(details).getObject("vendor"));
        saveVendor.addObject("vendor part list", new ArrayList<>(List.of(vendorPart)));
        session.eveManager.sendAndWait(saveVendor);
        return vendor.getID();
    }

    /**
     * An MO item of the given temporary id, part and quantity, with the description "part "
     * followed by the id.
     */
    private static MOItem moItem(int id, BOMItemTypeConst type, int partId, int qty) {
        MOItemImpl item = new MOItemImpl();
        item.setID(id);
        item.setType(type);
        item.setPartId(partId);
        item.setDescription("part " + partId);
        item.setQtyToFulfill(new Quantity(qty));
        return item;
    }

    @Test
    public void moToPoFromTheMOModuleOrdersTheRawGoodsOfAVendorAndAsksAboutTheOthers() throws Exception {
        // Only P100 gets a vendor; FG1 has none.
        int vendor = vendorOf(1);
        MO mo = newMO("MO20", MOStatusConst.ISSUED);
        mo.getItems().add(moItem(-5, BOMItemTypeConst.RAW_GOOD, 1, 4));
        mo.getItems().add(moItem(-6, BOMItemTypeConst.RAW_GOOD, 2, 3));
        int id = ((MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo")).getID();
        MOModuleClient module = openMO(id);

        // every raw good; FG1 has no vendor: not placed when the user says no
        session.answer("OK");
        session.answer("No");
        click(module, "MOToolbarMOtoPOButton");
        assertTrue(session.messages.toString(), session.messages.toString().contains("do not have active vendors associated: FG1"));
        assertTrue(session.server.getStore().list("PO").isEmpty());

        session.answer("OK");
        session.answer("Yes");
        // With Yes, one PO for the vendor holding the 4 bolts as a purchase line.
        click(module, "MOToolbarMOtoPOButton");
        assertEquals(1, session.server.getStore().list("PO").size());
        PO made = (PO) session.server.getStore().list("PO").get(0);
        assertEquals(vendor, made.getPoFpo().getVendorId());
        assertEquals(1, made.getPoItems().size());
        assertEquals(new Quantity(4), made.getPoItems().get(0).getQuantity());
        // a purchase line, as the Purchase Order module shows it
        assertEquals(POItemTypeConst.PURCHASE, made.getPoItems().get(0).getType());

        // only the short ones: 10 bolts on hand cover the 4, FG1 has no vendor: nothing placed
        EVEvent request = session.eveManager.createRequest("Manufacture Order", "moToPo");
        request.add("moID", id);
        request.add("createAnywayFlag", Boolean.TRUE);
        request.add("MO TO PO Option", 1);
        EVEvent reply = session.eveManager.sendAndWait(request);
        assertEquals(102, reply.getMessageType());
        assertNull(reply.getString("num"));
    }

    @Test
    public void aBomMadeFromAWorkOrderOpensInTheBOMModuleWithTheDefaultTypes() throws Exception {
        // what MOModuleClient.createBom sets from the system property the server starts with
        BOMAutoCreateTypeConst type = BOMAutoCreateTypeConst.getConst(SystemPropertyConst.BOM_DEFAULT_AUTO_CREATE_TYPE.getInt());
        assertTrue(String.valueOf(type), List.of(BOMAutoCreateTypeConst.getComboValues(false)).contains(type));
        com.dortevia.fbo.wo.BOM bom = BOMModule.createNewBOM();
        // a Manufacture bill, of the default type the server starts with
        assertEquals(10, bom.getTypeID());
        bom.setNum("FG1");
        bom.setDescription("Create a FG1 - Bracket");
        bom.setAutoCreateType(type);
        bom.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1"));
        BOMModuleClient module = session.module(BOMModuleClient.class);
        session.onSwing(() -> {
            module.activateModule();
            // Loads the new bill straight into the screen; its number box shows FG1.
            module.loadBOM(bom);
        });
        assertEquals("FG1", ((JTextField) named((java.awt.Container) named(module, "pnlGeneral"), "txtNumber")).getText());
    }

    @Test
    public void moCostRunsTheProjectedCostReportOfTheOrder() throws Exception {
        // MO40 exists too, so the report is shown to cover only the MO asked for.
        newMO("MO40", MOStatusConst.ENTERED);
        MO mo = newMO("MO41", MOStatusConst.ENTERED);
        mo.getItems().add(moItem(-5, BOMItemTypeConst.RAW_GOOD, 1, 4));
        send("Manufacture Order", "saveMO", "mo", mo);
        // as MOModuleClient's Cost button asks for it
        Report report = LookupClient.getReportByModuleName(session.eveManager, "Manufacture Order Projected Cost");
        String text = ReportRunTest.text(LogicReport.runReport(session.eveManager, report, java.util.Collections.singletonMap("moNum", "MO41")));
        assertTrue(text, text.contains("MO41") && !text.contains("MO40"));
        // its raw good: 4 bolts at 2.00, and the total
        assertTrue(text, text.contains("P100\npart 1\n4\n2.00\n8.00\n") && text.endsWith("Total\n8.00\n"));
    }

    /** The custom work order's summary shows the projected cost of its raw goods; its items come back with their parts. */
    @Test
    public void theCustomWorkOrderSummaryShowsItsRawGoodsCost() throws Exception {
        SOItem line = new SO(session.eveManager, true).createSOItem();
        // 3 bolts at 2.00: the summary shows 6.00.
        line.setMoItems(new ArrayList<>(List.of(moItem(-3, BOMItemTypeConst.RAW_GOOD, 1, 3))));
        CustomWoSummaryStep summary = new CustomWoSummaryStep(session.eveManager);
        summary.setSoItem(line);
        session.onSwing(summary::onShow);
        assertEquals(new Money("6.00").toFullString(), ((JLabel) named(summary, "lblProjectedCost")).getText());
        // Showing the summary also gave the item its part, P100.
        assertEquals("P100", line.getMoItems().get(0).getPart().getNum());
    }

    /**
     * Issuing a sales order makes the MO its custom work order line asks for, once: linked to the
     * order and the line, listed with the order's number, issued with it under the MO option.
     */
    @Test
    public void issuingASalesOrderMakesTheMOOfItsCustomWorkOrderLine() throws Exception {
        SO so = new SO(session.eveManager, true);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.setQuantity(new Quantity(1));
        MOItem raw = moItem(-3, BOMItemTypeConst.RAW_GOOD, 1, 4);
        raw.setParentItemID(-1);
        // The line's items: a BOM item (-1) and a raw good of 4 bolts under it.
        line.setMoItems(new ArrayList<>(List.of(moItem(-1, BOMItemTypeConst.BOM, 0, 1), raw)));
        so.addItem(line);
        so.getSoFpo().setLocationGroupId(1);
        // The MO option that issues the MO when the sales order is issued.
        session.server.getStore().setProperty(SystemPropertyConst.MO_ISSUE_MO_ON_SO_ISSUE.getName(), "true");
        so = so.save(true, null, false);
        // Saved a second time, and still only one MO exists.
        so.save(false, null, false);

        @SuppressWarnings("unchecked")
        List<MOSearch> rows = (List<MOSearch>) send("Manufacture Order", "getMOSearchList", "moNum", "").getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, rows.size());
        assertEquals(so.getNum(), rows.get(0).getSONumber());
        MO mo = (MO) send("Manufacture Order", "getMO", "moID", rows.get(0).getId()).getObject("mo");
        assertEquals(MOStatusConst.ISSUED, mo.getStatus());
        assertEquals(SOStatusConst.ISSUED.getId(), mo.getSO().getStatus());
        // The raw good's MO item is linked to the sales order item.
        assertEquals(so.getSoItems().get(0).getSalesOrderItemFPO().getId(), ((MOItemImpl) mo.getItems().get(1)).getSoItemID());
    }

    /**
     * A sales order line of a part whose default bill always builds: the bill's list row carries its
     * auto-create type, so the line is one to build (checkAvailable's 4), and the MO its items (as
     * the add-BOM wizard gives them) make on issue is of the bill's type and, the line (added without
     * the item wizard's note step) having no date, scheduled for the order's.
     */
    @Test
    public void aLineOfAPartWhoseDefaultBillAlwaysBuildsGetsAnMOOfTheBillsTypeOnTheOrdersDate() throws Exception {
        BOMCache row = wizardBill("B9");
        BOMImpl bill = (BOMImpl) send("Bill of Materials", "getBOM", "BOMID", row.getId()).getObject("BOM");
        // The bill is set to build every time and registered, so its list row carries the type.
        bill.setAutoCreateType(BOMAutoCreateTypeConst.ALWAYS_CREATE);
        send("Bill of Materials", "saveBOM", "BOM", bill);
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.BOM, CacheListType.BOM.getModuleName(), CacheListType.BOM.getMethodName());
        ((UserCredentialsImpl) session.eveManager.getUserCredentials()).addAccessRight("IsManufacturing");
        PartFPO part = new PartFPO();
        part.setId(2);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setDefaultBomId(row.getId());
        // The part's default bill builds every time, so the check answers 4, a line to build.
        assertEquals(4, new LogicSalesClient().checkAvailable(part, Quantity.quantityOne, null, 1,
                null, 1, session.eveManager, null, new DlgInvShort()));

        MOModuleClient module = session.module(MOModuleClient.class);
        SO so = new SO(session.eveManager, true);
        java.util.Date date = new java.util.GregorianCalendar(2027, java.util.Calendar.MARCH, 3).getTime();
        // The order's first ship date, which the MO is scheduled for because the line has no date.
        so.getSoFpo().setDateFirstShip(date);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.SALE);
        line.setQuantity(Quantity.quantityOne);
        session.onSwing(() -> line.setMoItems(new MOAddBOMWizard(row, Quantity.quantityOne, null, module).getNewMoItems()));
        so.addItem(line);
        so.save(true, null, false);
        @SuppressWarnings("unchecked")
        List<MOSearch> rows = (List<MOSearch>) send("Manufacture Order", "getMOSearchList", "moNum", "").getObject(KeyConst.SEARCH_RESULTS);
        MO mo = (MO) send("Manufacture Order", "getMO", "moID", rows.get(0).getId()).getObject("mo");
        // The MO takes type 10 from the bill and the order's date.
        assertEquals(10, mo.getTypeID());
        assertEquals(date, mo.getDateScheduled());
    }

    /** MO to PO leaves out what the fulfilled work orders were made from. */
    @Test
    public void moToPoLeavesOutTheRawGoodsOfFulfilledWorkOrders() {
        vendorOf(1);
        MO mo = new MOImpl();
        mo.setNum("MO23");
        mo.setStatus(MOStatusConst.ISSUED);
        mo.setLocGroup(new LocationGroupImpl(1, "Main", true, 0));
        MOItem raw = moItem(-2, BOMItemTypeConst.RAW_GOOD, 1, 4);
        raw.setParentItemID(-1);
        mo.setItems(new ArrayList<>(List.of(moItem(-1, BOMItemTypeConst.BOM, 0, 1), raw)));
        mo = (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
        // Saving issued made a work order for the BOM item, which is finished here, using its 4
        // bolts.
        assertEquals(102, finish(mo.getWorkOrders().get(0)).getMessageType());

        EVEvent request = session.eveManager.createRequest("Manufacture Order", "moToPo");
        request.add("moID", mo.getID());
        request.add("createAnywayFlag", Boolean.TRUE);
        request.add("MO TO PO Option", 0);
        // Option 0 leaves out the fulfilled order's raw goods, so no PO number comes back.
        assertNull(session.eveManager.sendAndWait(request).getString("num"));
    }

    /** MO to PO with only the short raw goods does not buy again what the MO's own work order has picked. */
    @Test
    public void moToPoShortOnlyDoesNotBuyWhatTheMOsOwnPickHolds() {
        vendorOf(1);
        MO mo = new MOImpl();
        mo.setNum("MO24");
        mo.setStatus(MOStatusConst.ISSUED);
        mo.setLocGroup(new LocationGroupImpl(1, "Main", true, 0));
        MOItem raw = moItem(-2, BOMItemTypeConst.RAW_GOOD, 1, 8);
        raw.setParentItemID(-1);
        mo.setItems(new ArrayList<>(List.of(moItem(-1, BOMItemTypeConst.BOM, 0, 1), raw)));
        mo = (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
        // its work order's pick finished: the 8 bolts stay committed on their tag, 2 of the 10 free
        Pick pick = pickOf(mo.getWorkOrders().get(0));
        pick.setStatusID(PickStatusConst.FINISHED.getId());
        send("Picking", "savePick", "Pick", (java.io.Serializable) pick);
        // The finished pick keeps its 8 bolts committed at location 1.
        assertEquals(new Quantity(8), stock.committed(1, 1));

        EVEvent request = session.eveManager.createRequest("Manufacture Order", "moToPo");
        request.add("moID", mo.getID());
        request.add("createAnywayFlag", Boolean.TRUE);
        request.add("MO TO PO Option", 1);
        // The MO's own committed 8 count as covered, so option 1 orders nothing.
        assertNull(session.eveManager.sendAndWait(request).getString("num"));
    }

    @Test
    public void unlinkingTheSalesOrderClearsTheLinksOfTheItemAskedForOrOfAll() {
        MO mo = newMO("MO21", MOStatusConst.ENTERED);
        // Three raw goods linked to sales order items 7, 8 and 9, stored after the product item at
        // positions 1 to 3.
        for (int line = 7; line <= 9; line++) {
            MOItem item = moItem(-line, BOMItemTypeConst.RAW_GOOD, 1, 1);
            ((MOItemImpl) item).setSoItemID(line);
            mo.getItems().add(item);
        }
        int id = ((MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo")).getID();

        // as SODropShipChecker sends it for one sales order item
        EVEvent request = session.eveManager.createRequest("Manufacture Order", "unlinkSO");
        request.add("moID", id);
        // Unlinks only item 7; item 8 stays linked.
        request.add(KeyConst.SO_ITEM_ID, 7);
        session.eveManager.sendAndWait(request);
        List<MOItem> items = ((MO) send("Manufacture Order", "getMO", "moID", id).getObject("mo")).getItems();
        assertTrue(!items.get(1).hasSO() && items.get(2).hasSO());

        // as the sales order's Substitute Products sends it for the line substituted
        assertEquals(102, send("Manufacture Order", "unlinkSOItems", KeyConst.ORDER_ITEM_ID.getString(), 8).getMessageType());
        items = ((MO) send("Manufacture Order", "getMO", "moID", id).getObject("mo")).getItems();
        assertTrue(!items.get(2).hasSO() && items.get(3).hasSO());

        // as the MO module's unlink button sends it
        send("Manufacture Order", "unlinkSO", "moID", id);
        items = ((MO) send("Manufacture Order", "getMO", "moID", id).getObject("mo")).getItems();
        assertTrue(!items.get(3).hasSO());

        assertEquals("The Manufacture Order no longer exists.", send("Manufacture Order", "unlinkSO", "moID", 999).getErrorMessage());
    }

    @Test
    public void anOptionGroupGetsItsIdOnSaveAndIsAnsweredWithItsItems() {
        BOMImpl bom = new BOMImpl();
        bom.setNum("B20");
        BOMItemGroupImpl group = new BOMItemGroupImpl();
        // The group's temporary id -10, which both raw goods refer to until the save gives it a
        // real id.
        group.setID(-10);
        group.setName("Finish");
        bom.getItemGroups().add(group);
        for (int part : new int[] {1, 2}) {
            BOMItemImpl item = bomItem(BOMItemTypeConst.RAW_GOOD, part, "P" + part);
            item.setGroupID(-10);
            bom.getItems().add(item);
        }
        bom.getItems().add(bomItem(BOMItemTypeConst.FINISHED_GOOD, 2, "FG1"));
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");
        int groupId = saved.getItemGroups().get(0).getID();
        assertTrue(groupId > 0);

        // as PnlMOItems asks for the group of a configurable item
        @SuppressWarnings("unchecked")
        List<BOMItem> items = (List<BOMItem>) send("Bill of Materials", "getBOMItemGroup", "BOMItemGroupID", groupId).getObject("BOMItems");
        assertEquals(2, items.size());
        // An id no group has comes back with message type 201.
        assertEquals(201, send("Bill of Materials", "getBOMItemGroup", "BOMItemGroupID", groupId + 1).getMessageType());
    }

    @Test
    public void autoMOListsThePartsABillMakesBelowTheirReorderPointAndSavesTheChosenOrders() {
        PartFPO part = new PartFPO();
        part.setNum("GEAR");
        part.setDescription("Gear");
        part.setUomId(1);
        PartReorderFPO level = new PartReorderFPO();
        level.setLocationGroupId(1);
        // Reorder point 15 and order up to 20 in group 1, so GEAR is listed while below 15.
        level.setReorderPoint(new Quantity(15));
        level.setOrderUpToLevel(new Quantity(20));
        PartReorder reorder = new PartReorder();
        reorder.getLevels().add(new PartReorder.PartReorderLevel(level));
        EVEvent savePart = session.eveManager.createRequest("Part", "updatePart");
        savePart.addObject(KeyConst.PART, part);
        savePart.addObject(KeyConst.PART_REORDER, reorder);
        int gear = ((PartFPO) session.eveManager.sendAndWait(savePart).getObject(KeyConst.PART)).getId();
        // What is on hand of GEAR. The listed quantity is 20 minus it.
        Quantity available = stock.onHand(gear, 1);
        int bomId = 0;
        int b31 = 0;
        for (String num : new String[] {"B30", "B31"}) {
            BOMImpl bom = new BOMImpl();
            bom.setNum(num);
            bom.setActive(true);
            BOMItemImpl made = bomItem(BOMItemTypeConst.FINISHED_GOOD, gear, "GEAR");
            // Each bill makes 2 GEAR, which becomes the row's quantity per bill.
            made.setQty(new Quantity(2));
            bom.getItems().add(made);
            BOMItemImpl raw = bomItem(BOMItemTypeConst.RAW_GOOD, 2, "FG1");
            raw.setVariableQty(num.equals("B31")); // B31 is configurable
            bom.getItems().add(raw);
            int id = ((BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM")).getID();
            // bomId keeps B30 (the first saved) and b31 ends as B31.
            bomId = bomId == 0 ? id : bomId;
            b31 = id;
        }
        // GEAR, made by both bills, is listed once: by its default bill B31 where configurable bills are asked for, else by B30
        part.setId(gear);
        // B31 is GEAR's default bill.
        part.setDefaultBomId(b31);
        savePart.addObject(KeyConst.PART, part);
        session.eveManager.sendAndWait(savePart);

        // as AutoMOWizard sends the filter step's choices (configurable bills hidden)
        EVEvent request = session.eveManager.createRequest("Manufacture Order", "getAutoMOList");
        request.add("includeNoROP", false);
        request.add("includeConfigurable", false);
        request.add("autoMOLocGroup", 0);
        @SuppressWarnings("unchecked")
        List<AutoMOTable> rows = (List<AutoMOTable>) session.eveManager.sendAndWait(request).getObject("autoMOList");
        assertEquals(1, rows.size());
        assertEquals(new Quantity(20).subtract(available), rows.get(0).getQty());
        // With configurable bills hidden, GEAR is listed once by B30. When they are asked for,
        // only its default B31 is listed.
        assertEquals(Integer.valueOf(2), rows.get(0).getQtyPerBOM());
        assertEquals(bomId, rows.get(0).getBomID());
        request.add("includeConfigurable", true);
        rows = (List<AutoMOTable>) session.eveManager.sendAndWait(request).getObject("autoMOList");
        assertEquals(List.of(b31), rows.stream().map(AutoMOTable::getBomID).toList());

        // the wizard's finish: its orders saved at once; a number taken refuses the save
        MO first = new MOImpl();
        first.setNum("MO30");
        first.setStatus(MOStatusConst.ENTERED);
        MO second = new MOImpl();
        second.setNum("MO31");
        second.setStatus(MOStatusConst.ENTERED);
        EVEvent save = session.eveManager.createRequest("Manufacture Order", "saveMO");
        save.addObject("autoMOList", new ArrayList<>(List.of(first, second)));
        save.add("reloadMO", false);
        assertEquals(102, session.eveManager.sendAndWait(save, false).getMessageType());
        // Sending the same two orders again is refused on MO30's number, and only the first pair
        // is found by the search.
        assertEquals("There is already a Manufacture Order numbered MO30.", session.eveManager.sendAndWait(save, false).getErrorMessage());
        EVEvent search = session.eveManager.createRequest("Manufacture Order", "getMOSearchList");
        search.add("moNum", "MO3");
        assertEquals(2, ((List<?>) session.eveManager.sendAndWait(search).getObject(KeyConst.SEARCH_RESULTS)).size());
    }
}
