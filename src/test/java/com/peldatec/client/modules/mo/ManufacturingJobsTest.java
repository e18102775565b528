package com.peldatec.client.modules.mo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.manufacture.BOMCache;
import com.dortevia.fbdata.manufacture.WOSearch;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.impl.wo.BOMImpl;
import com.dortevia.fbo.impl.wo.MOImpl;
import com.dortevia.fbo.impl.wo.WOImpl;
import com.dortevia.fbo.impl.wo.WOItemImpl;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.MOStatusConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.peldatec.client.modules.bom.BOMModuleClient;
import com.peldatec.common.CacheListType;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.List;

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
    private InventoryStock stock;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "FG1", "Bracket", 10, "ea", 1,
                true, false, "", false, false, false));
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        stock = new InventoryStock(session.server.getStore());
        stock.add(1, 1, null, new Quantity(10), new Money("2.00"));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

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
        wo.setLocation(stock.location(1));
        wo.setItems(List.of(item(BOMItemTypeConst.RAW_GOOD, 1, 4), item(BOMItemTypeConst.FINISHED_GOOD, 2, 2)));
        MO mo = new MOImpl();
        mo.setNum(num);
        mo.setStatus(status);
        mo.setWorkOrders(List.of(wo));
        return (MO) send("Manufacture Order", "saveMO", "mo", mo).getObject("mo");
    }

    private static WOItem item(BOMItemTypeConst type, int partId, int qty) {
        WOItem item = new WOItemImpl();
        item.setType(type);
        item.setPartId(partId);
        item.setDescription("part " + partId);
        item.setQtyToFulfill(new Quantity(qty));
        item.setQtyUsed(new Quantity(qty));
        return item;
    }

    @SuppressWarnings("unchecked")
    private List<WOSearch> listedWorkOrders() {
        return (List<WOSearch>) send("Work Order", "getWOSearchList", "WONum", "").getObject(KeyConst.SEARCH_RESULTS);
    }

    private EVEvent finish(WO wo) {
        wo.setStatus(WOStatusConst.FULFILLED);
        return send("Work Order", "saveWO", "WO", wo);
    }

    @Test
    public void bomAndMoModulesOpen() throws Exception {
        BOMModuleClient bom = session.module(BOMModuleClient.class);
        MOModuleClient mo = session.module(MOModuleClient.class);
        boolean[] opened = new boolean[2];
        session.onSwing(() -> {
            opened[0] = bom.activateModule();
            opened[1] = mo.activateModule();
        });
        assertTrue(opened[0] && opened[1]);
        assertTrue(session.messages.toString(), session.messages.isEmpty());
    }

    @Test
    public void bomSaveListDeleteAndItsNumberIsUnique() {
        BOMImpl bom = new BOMImpl();
        bom.setNum("B1");
        bom.setDescription("Bracket");
        BOMImpl saved = (BOMImpl) send("Bill of Materials", "saveBOM", "BOM", bom).getObject("BOM");
        assertTrue(saved.getID() > 0);
        @SuppressWarnings("unchecked")
        List<BOMCache> rows = (List<BOMCache>) send("Bill of Materials", "getBOMSearchList", "BOMNum", "b1").getObject(KeyConst.SEARCH_RESULTS);
        assertEquals("Bracket", rows.get(0).getDesc());

        BOMImpl copy = new BOMImpl();
        copy.setNum("b1");
        assertEquals("There is already a Bill of Materials numbered b1.",
                send("Bill of Materials", "saveBOM", "BOM", copy).getErrorMessage());

        assertEquals(102, send("Bill of Materials", "deleteBOM", "BOMID", saved.getID()).getMessageType());
        assertEquals(201, send("Bill of Materials", "getBOM", "BOMID", saved.getID()).getMessageType());
    }

    @Test
    public void issuingAnMOMakesItsWorkOrdersListed() {
        newMO("MO7", MOStatusConst.ENTERED);
        assertTrue(listedWorkOrders().isEmpty());

        MO issued = newMO("MO8", MOStatusConst.ISSUED);
        WO wo = issued.getWorkOrders().get(0);
        assertEquals("MO8:1", wo.getNum());
        assertEquals(WOStatusConst.ENTERED, wo.getStatus());
        List<WOSearch> rows = listedWorkOrders();
        assertEquals(1, rows.size());
        assertEquals("MO8", rows.get(0).getMONum());
        assertEquals(wo.getNum(), ((WO) send("Work Order", "getWO", "WONum", "MO8:1").getObject("WO")).getNum());
    }

    @Test
    public void finishingAWorkOrderUsesTheRawGoodsAndAddsTheFinishedOnesAtTheirCost() {
        MO mo = newMO("MO9", MOStatusConst.ISSUED);
        assertEquals(102, finish(mo.getWorkOrders().get(0)).getMessageType());

        assertEquals(new Quantity(6), stock.onHand(1, 0));
        assertEquals(new Quantity(2), stock.onHand(2, 0));
        // 4 bolts at 2.00 make 2 brackets: 4.00 each
        assertEquals(new Money("4.00"), stock.averageCost(2));
        MO reloaded = (MO) send("Manufacture Order", "getMO", "moID", mo.getID()).getObject("mo");
        assertEquals(MOStatusConst.FULFILLED, reloaded.getStatus());
        assertEquals(WOStatusConst.FULFILLED, reloaded.getWorkOrders().get(0).getStatus());
    }

    @Test
    public void finishingWithoutEnoughRawGoodsIsRefusedAndMovesNothing() {
        MO mo = newMO("MO10", MOStatusConst.ISSUED);
        WO wo = mo.getWorkOrders().get(0);
        wo.getItemsRawGoods().get(0).setQtyUsed(new Quantity(11));

        assertEquals("There is not enough inventory of part 1 to finish MO10:1.", finish(wo).getErrorMessage());
        assertEquals(new Quantity(10), stock.onHand(1, 0));
        assertEquals(Quantity.ZERO, stock.onHand(2, 0));
    }

    @Test
    public void resetTakesAStartedWorkOrderBackToEnteredOnly() {
        WO wo = newMO("MO11", MOStatusConst.ISSUED).getWorkOrders().get(0);
        assertEquals("Only a started Work Order can be reset.", send("Work Order", "voidWO", KeyConst.ID.getString(), wo.getID()).getErrorMessage());

        EVEvent start = session.eveManager.createRequest("Work Order", "startWorkOrders");
        start.add(KeyConst.DATE_START, new java.util.Date());
        start.add(KeyConst.START_PICK, false);
        start.addList(KeyConst.IDS, List.of(wo.getID()));
        session.eveManager.sendAndWait(start);
        assertEquals(WOStatusConst.STARTED, listedWorkOrders().get(0).getStatus());

        assertEquals(102, send("Work Order", "voidWO", KeyConst.ID.getString(), wo.getID()).getMessageType());
        assertEquals(WOStatusConst.ENTERED, listedWorkOrders().get(0).getStatus());
        assertNull(((WO) send("Work Order", "getWO", "WONum", wo.getNum()).getObject("WO")).getDateStarted());
    }
}
