package com.peldatec.client.modules.ship;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.POItemTypeConst;
import com.dortevia.sdk.constants.pick.PickStatusConst;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.common.swing.inventory.panels.QtyPanel;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.jdc.components.JTable2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The inventory quantity figures as first-commit QtyPanel shows them (Inventory module, the
 * inventory details), made by the stand-in from its own orders, picks and stock.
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
}
