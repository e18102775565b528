/*
 * Tests the purchase-order receiving flow: each test seeds parts, locations or units in the
 * session's server store, saves an order with PO.save, reads the order's receipt lines with the
 * "getReceiptDetails" request and sends them back through "receiveItems", "reconcileItems",
 * "fulfillItems", "voidItems", "closeShort" or "calculateLandedCost". The helpers issued,
 * receiptLines, send and receiveOne carry that path, and send replaces whatever received receipts
 * the line held with a single new one. Each test then checks the reply, a fresh read of the
 * receipt lines, client row data, or stock and average cost read through InventoryStock. Each test
 * opens and closes its own admin StandInSession in try-with-resources.
 */
package com.peldatec.client.modules.receiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.dortevia.sdk.constants.OrderTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.impl.receiving.ReceiveItemImpl;
import com.peldatec.common.swing.receiving.wizards.reconcileOrder.SummaryStep;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.dortevia.util.UtilXML;
import com.jdc.util.ComponentController;
import com.peldatec.client.modules.po.data.POItemRowData;
import com.peldatec.client.modules.receiving.data.ReconcileItemRowData;
import com.dortevia.fbo.receiving.ReceiveItem;
import com.dortevia.fbo.receiving.ReceivedReceipt;
import com.dortevia.fbo.receiving.ReceivedReceipts;
import com.dortevia.fbo.FBObjectFactory;
import com.peldatec.client.modules.inventory.InventoryModuleTest;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.peldatec.client.modules.receiving.data.ReceiveItemRowData;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.po.PO;
import com.peldatec.common.data.poitem.POItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.server.InventoryStock;
import standin.server.StandInSession;

/** Receiving jobs against the stand-in server: what the receipt lines of an issued purchase order show and keep. */
public class ReceivingJobsTest {

    /** A receipt line shows the vendor's part number its PO line carries, as the receive and reconcile tables list it. */
    @Test
    public void aReceiptLineShowsTheVendorPartNumber() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Part 1 goes straight into the store's PART cache list; the PO line below refers to
            // it by ID 1 and number "P1".
            session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1",
                    10, "ea", 1, true, false, "", false, false, false));
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            line.getPoItemFPO().setPartId(1);
            line.getPoItemFPO().setPartNum("P1");
            // The vendor part number the receipt row is searched for at the end of this test.
            line.getPoItemFPO().setVendorPartNum("AC-100");
            line.getPoItemFPO().setUnitCost(new Money("2.50"));
            line.setQuantity(new Quantity(4));
            po.addItem(line);
            // Saved with true, as issued does for a new order; the later resave of an existing
            // order passes false.
            PO.save(po, true, null, null, session.eveManager);

            // The request is named by module and method and keyed by the PO's ID; the reply's
            // "ReceiptItemDetails" object holds the order's receipt lines, as in receiptLines.
            EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
            request.add("Purchase Order", po.getID());
            @SuppressWarnings("unchecked")
            List<ReceiveItem> items = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
            // Built as a RECONCILABLE row; the assertion only needs the vendor part number
            // somewhere in the row array, so the order of the columns does not matter.
            Object[] row = new ReceiveItemRowData(items.get(0), ReceiveItemRowData.ReceivingRowDataType.RECONCILABLE, null).getRow();
            // The whole row is the failure message, so a failure shows what the row held.
            assertTrue(Arrays.toString(row), Arrays.asList(row).contains("AC-100"));
        }
    }

    /** Close Short of a PO line received in part (twice) takes every line of it still to receive off the receipt. */
    @Test
    public void closingShortALineReceivedInPartLeavesNothingOfItToReceive() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1",
                    10, "ea", 1, true, false, "", false, false, false));
            // Location 1 is needed because receiveOne always sends to location 1.
            session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                    100, 0, 10, true, true));
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            line.getPoItemFPO().setPartId(1);
            line.setQuantity(new Quantity(4));
            po.addItem(line);
            PO.save(po, true, null, null, session.eveManager);
            // Two receipts of 1 each; each call reads the lines again and takes the last one as it
            // stands at that moment.
            receiveOne(session, po);
            receiveOne(session, po);

            // Close Short is sent for the whole order, with the order's FPO under "po".
            EVEvent closeShort = session.eveManager.createRequest("Purchase Order", "closeShort");
            closeShort.addObject("po", po.getPoFpo());
            session.eveManager.sendAndWait(closeShort);
            // Every line left on the receipt must carry a received date; a line still to receive
            // would fail here, with its line number and quantity as the message.
            for (ReceiveItem item : receiptLines(session, po)) {
                assertTrue(item.getLineNum() + " " + item.getQuantity(), item.getDateReceived() != null);
            }
        }
    }

    /**
     * The reply object is untyped, so the list is cast unchecked. Each call reads the lines from
     * the server afresh, so callers see the effect of their last request, while ReceiveItem
     * objects kept from an earlier call do not.
     */
    @SuppressWarnings("unchecked")
    private static List<ReceiveItem> receiptLines(StandInSession session, PO po) {
        EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
        request.add("Purchase Order", po.getID());
        return (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
    }

    /** Receives 1 of the receipt's last line at location 1. */
    private static void receiveOne(StandInSession session, PO po) {
        // The last line is taken because, after a receipt in part, the part still to receive is
        // read back as its own line.
        List<ReceiveItem> items = receiptLines(session, po);
        // 1 unit, location 1, no tracking.
        EVEvent reply = send(session, "receiveItems", items.get(items.size() - 1), 1, 1, null);
        // Failure comes back as a reply flagged with isMessageException rather than as a thrown
        // exception, so it is asserted here.
        assertTrue(!reply.isMessageException());
    }

    /** Sends the line with that quantity accepted at the location (0: none) with the tracking (null: none). */
    private static EVEvent send(StandInSession session, String method, ReceiveItem item, int quantity, int locationId, Tracking tracking) {
        // Item type 10 is used for every received receipt this file builds.
        ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
        accepted.setItemType(10);
        accepted.setLocationID(locationId);
        accepted.setQuantity(new Quantity(quantity));
        // A null tracking becomes an empty TrackingImpl, so the receipt never goes out without a
        // tracking object.
        accepted.setTracking(tracking == null ? new TrackingImpl() : tracking);
        ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
        // List.of is immutable, so it is copied into an ArrayList before being handed to the
        // receipt.
        received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
        // This overwrites the caller's ReceiveItem in place; the same object is what goes into the
        // request.
        item.setReceivedReceipts(received);
        EVEvent request = session.eveManager.createRequest("Receiving", method);
        request.addObject("ReceiptItemDetails", new ArrayList<>(List.of(item)));
        // The two-argument sendAndWait with false is the form each test uses wherever it inspects
        // the reply for an error.
        return session.eveManager.sendAndWait(request, false);
    }

    /** Part P1 (ID 1) unless the part is there, and location 1 (Stock A, group 1), and an order of group 1 for the quantity of the part at the cost, issued. */
    private static PO issued(StandInSession session, int partId, int quantity, String cost) {
        // uomId 0 means no unit is set on the line.
        return issued(session, partId, quantity, cost, 0);
    }

    /** As issued(session, partId, quantity, cost), the line in the unit with that ID (0: none given). */
    private static PO issued(StandInSession session, int partId, int quantity, String cost, int uomId) {
        // P1 is only put when nothing is stored under partId, so a part saved earlier, such as the
        // lot part, is kept as saved.
        if (session.server.getStore().get(CacheListType.PART.name(), partId) == null) {
            session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P1", "Part 1",
                    10, "ea", 1, true, false, "", false, false, false));
        }
        // Location 1 is put on every call; the receive calls in this file send to location 1, and
        // the fulfill test expects stock there.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        PO po = new PO(session.eveManager);
        po.getPoFpo().setVendorId(1);
        // Group 1 matches the group the Javadoc gives location 1, which is what lets a line with
        // no location end up at location 1.
        po.setLocationGroupID(1);
        POItem line = new POItem(po);
        line.getPoItemFPO().setPartId(partId);
        line.getPoItemFPO().setUnitCost(new Money(cost));
        // With uomId 0 the unit is left as the line has it; 50 is the Box unit that box() puts.
        if (uomId > 0) {
            line.getPoItemFPO().setUomId(uomId);
        }
        line.setQuantity(new Quantity(quantity));
        po.addItem(line);
        // The order is saved as issued (true), so it has receipt lines to read at once.
        PO.save(po, true, null, null, session.eveManager);
        return po;
    }

    /**
     * A lot part received as the Verify Receiving Data wizard sends it (the tracking copied, then
     * the serial list of a part without serials, null, added) goes into stock with its lot.
     */
    @Test
    public void aLotPartIsReceivedWithTheTrackingTheWizardSends() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // lotPart saves the part through the Part module, so the store already holds it under
            // its ID and issued does not seed P1.
            PO po = issued(session, lotPart(session), 5, "1.00");
            TrackingImpl lot = new TrackingImpl();
            TrackingItemImpl item = new TrackingItemImpl();
            item.setPartTracking(lotTracking());
            item.setTracking("L100");
            lot.addTrackingItem(item);
            // Round-tripping through its XML copies the tracking as the wizard does, leaving lot
            // itself untouched.
            Tracking sent = (Tracking) UtilXML.getObject(lot.getXml(), TrackingImpl.class);
            // The wizard appends a null serial list for a part without serials; receiveItems has
            // to accept that null item.
            sent.addTrackingItem(null);
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 5, 1, sent).isMessageException());
            int partId = po.getPoItems().get(0).getPoItemFPO().getPartId();
            // Stock is looked up with the original lot object rather than the copy that was sent.
            assertEquals(new Quantity(5), new InventoryStock(session.server.getStore()).find(partId, 1, lot).getQuantity());
        }
    }

    /** A line of 8 received in part (5) with a Ref No shows 5 to reconcile and the Ref No, and its billed total follows the unit cost typed. */
    @Test
    public void aLineReceivedInPartIsReconciledForWhatItTookIn() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // 8 at 2.50 a unit.
            PO po = issued(session, 1, 8, "2.50");
            ReceiveItem line = receiptLines(session, po).get(0);
            // The Ref No is set on the client line before it is sent and checked on a fresh read
            // afterwards.
            line.setRefNo("INV-77");
            assertTrue(!send(session, "receiveItems", line, 5, 1, null).isMessageException());
            assertEquals("INV-77", receiptLines(session, po).get(0).getRefNo());
            // The row data is initialised for PO order type before any ReconcileItemRowData is
            // built.
            ReconcileItemRowData.init(OrderTypeConst.PO.getId(), null);
            // Built from a fresh read, so the row reflects the 5 received rather than the 8
            // ordered.
            ReconcileItemRowData row = new ReconcileItemRowData(receiptLines(session, po).get(0), true, true);
            Object[] values = row.getRow();
            // Column 6 holds the quantity to reconcile: 5 of the 8.
            assertEquals(new Quantity(5), values[6]);
            // The last column is the billed total: 5 × 2.50 = 12.50.
            assertEquals(12.5, ((Money) values[values.length - 1]).doubleValue(), 0.001);
            // The second-to-last column is the unit cost; typing 3.00 gives 5 × 3.00 = 15.00 in
            // the last column.
            row.setValueAt(values.length - 2, new Money("3.00"));
            assertEquals(15, ((Money) row.getRow()[values.length - 1]).doubleValue(), 0.001);
        }
    }

    /** A reconciled line fulfilled without a location goes to a location of the order's group. */
    @Test
    public void aLineFulfilledWithoutALocationGoesToOneOfTheGroup() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = issued(session, 1, 2, "1.00");
            // Every receipt line is reconciled before anything is received.
            EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
            reconcile.addObject("ReceiptItemDetails", new ArrayList<>(receiptLines(session, po)));
            session.eveManager.sendAndWait(reconcile);
            // Location 0 sends no location, so the server has to pick one from the order's group
            // 1.
            EVEvent reply = send(session, "fulfillItems", receiptLines(session, po).get(0), 2, 0, null);
            assertTrue(reply.toString(), !reply.isMessageException());
            // Location 1 is the only location issued puts in group 1, so the 2 must land there.
            assertEquals(new Quantity(2), new InventoryStock(session.server.getStore()).find(1, 1, null).getQuantity());
        }
    }

    /** A line still to receive comes with the location it goes to, which the Receiving screen's Location box shows. */
    @Test
    public void aLineStillToReceiveComesWithItsLocation() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = issued(session, 1, 2, "1.00");
            // The first received receipt of a line nobody has received yet already names location
            // 1.
            assertEquals(1, receiptLines(session, po).get(0).getReceivedReceipts().getReceivedReceipts().get(0).getLocationID());
        }
    }

    /** With the option to receive to the default receiving location, a line goes to the group's default Receiving location. */
    @Test
    public void theOptionSendsALineToTheGroupsDefaultReceivingLocation() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Both locations are saved as their group's default; only the Stock one is receivable.
            saveLocation(session, "Stock A", LocationTypeConst.STOCK);
            int dockId = saveLocation(session, "Dock", LocationTypeConst.RECEIVING);
            PO po = issued(session, 1, 2, "1.00");
            // Before the property is set, the line still goes to location 1.
            assertEquals(1, receiptLines(session, po).get(0).getReceivedReceipts().getReceivedReceipts().get(0).getLocationID());
            // The property is written straight into the store as the string "true".
            session.server.getStore().setProperty(SystemPropertyConst.RECEIVING_USE_DEF_RECEIVING_LOC.getName(), "true");
            // Only an order issued after the property is set is checked for the Dock.
            assertEquals(dockId, receiptLines(session, issued(session, 1, 2, "1.00")).get(0).getReceivedReceipts().getReceivedReceipts().get(0).getLocationID());
        }
    }

    /** A location of group 1 of the type, its group's default (receivable: a stock one), as the Location module saves it; its ID. */
    private static int saveLocation(StandInSession session, String name, LocationTypeConst type) {
        LocationFPO location = new LocationFPO();
        // Defaults are filled in first, so the fields set after them are what the save carries.
        location.setDefaultValues();
        location.setName(name);
        location.setLocationGroupId(1);
        location.setTypeId(type.getId());
        location.setDefaultFlag(true);
        // Only a STOCK location is made receivable, so the Dock is not.
        location.setReceivable(type == LocationTypeConst.STOCK);
        EVEvent save = session.eveManager.createRequest("Location", "updateLocation");
        save.addObject("location", location);
        // An empty tag goes with the location, as the updateLocation request is sent here.
        save.addObject("tag", new TagImpl());
        // The ID comes from the location in the reply, not from the object sent.
        return ((LocationFPO) session.eveManager.sendAndWait(save).getObject("location")).getId();
    }

    /** A line deleted from an issued order, received in part on another line, comes off its receipt. */
    @Test
    public void aLineDeletedFromAnIssuedOrderIsNoLongerReceived() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = issued(session, 1, 2, "1.00");
            // A second line of 3 is added to the issued order and the order is saved again with
            // false.
            POItem other = new POItem(po);
            other.getPoItemFPO().setPartId(1);
            other.setQuantity(new Quantity(3));
            po.addItem(other);
            PO.save(po, false, null, null, session.eveManager);
            // receiveOne receives 1 of the last receipt line.
            receiveOne(session, po);
            // The order's line is removed by the value 1 as removeItems takes it, then the order
            // is saved again.
            po.removeItems(List.of(1));
            PO.save(po, false, null, null, session.eveManager);
            // Every line left on the receipt must point at the order's remaining first line.
            for (ReceiveItem item : receiptLines(session, po)) {
                assertEquals(po.getPoItems().get(0).getPoItemFPO().getId(), item.getPoItemId());
            }
        }
    }

    /** The Vendor Number and Revision cells of a line whose part has no vendor part number are edited. */
    @Test
    public void theCellsOfALineWithoutAVendorPartAreEdited() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = new PO(session.eveManager);
            POItem line = new POItem(po);
            // The line has no part, so it has no vendor part number for the row to offer.
            POItemRowData row = new POItemRowData(line, session.eveManager, new ComponentController(), false, null, null);
            // Column indices are looked up by name from the settings rather than fixed.
            List<String> names = Arrays.asList(POItemRowData.getSettings().getColumnName());
            row.setValueAt(names.indexOf("Vendor Number"), "AC-7");
            row.setValueAt(names.indexOf("Revision"), "B");
            // Both fields are checked in one string, so a failure shows both.
            assertEquals("AC-7 B", line.getPoItemFPO().getVendorPartNum() + " " + line.getPoItemFPO().getRevLevel());
        }
    }

    /**
     * A new text-tracked "Lot" on every call; lotPart and the lot test each build their own.
     */
    private static PartTrackingImpl lotTracking() {
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setName("Lot");
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        return lot;
    }

    /** A new part LOT1 tracked by lot; its ID. */
    private static int lotPart(StandInSession session) {
        PartFPO part = new PartFPO();
        part.setNum("LOT1");
        part.setDescription("Lot part");
        part.setUomId(1);
        EVEvent save = session.eveManager.createRequest("Part", "updatePart");
        save.addObject(KeyConst.PART, part);
        // The tracking list is sent beside the part, so the part is saved as tracked by lot.
        save.addObject(KeyConst.PART_TRACKING_LIST, new ArrayList<>(List.of(lotTracking())));
        // The ID is read from the part in the reply.
        return ((PartFPO) session.eveManager.sendAndWait(save).getObject(KeyConst.PART)).getId();
    }

    /** A receipt line of a tracked part carries the part's tracking, which the receiving screen asks for. */
    @Test
    public void aReceiptLineOfATrackedPartCarriesItsTracking() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = new PO(session.eveManager);
            po.getPoFpo().setVendorId(1);
            POItem line = new POItem(po);
            // The order is built directly here, with no cost and no location, around the lot part.
            line.getPoItemFPO().setPartId(lotPart(session));
            line.setQuantity(new Quantity(5));
            po.addItem(line);
            PO.save(po, true, null, null, session.eveManager);

            EVEvent request = session.eveManager.createRequest("Receiving", "getReceiptDetails");
            request.add("Purchase Order", po.getID());
            @SuppressWarnings("unchecked")
            List<ReceiveItem> items = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("ReceiptItemDetails");
            // A RECEIVE_ONLY row exposes the part's tracking list, which the check below reads.
            ReceiveItemRowData row = new ReceiveItemRowData(items.get(0), ReceiveItemRowData.ReceivingRowDataType.RECEIVE_ONLY, null);
            assertEquals("Lot", row.getPartTrackingList().get(0).getName());

            // a serial number the part already holds is refused, as adding it is
            session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                    100, 0, 10, true, true));
            // One unit is put into location 1 with serial "P-1" through the Inventory module's
            // cycleByLocation.
            EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
            add.add("Part ID", line.getPoItemFPO().getPartId());
            add.add("LocationID", 1);
            add.add("Quantity", new Quantity(1));
            add.add("Cost", new Money("1.00"));
            add.add("createNew", true);
            add.addObject("tracking", InventoryModuleTest.serials("P-1"));
            session.eveManager.sendAndWait(add);
            ReceivedReceipt accepted = FBObjectFactory.createReceiveReceipt();
            accepted.setItemType(10);
            accepted.setLocationID(1);
            accepted.setQuantity(new Quantity(1));
            // The receipt carries the same serial "P-1" the part already holds at location 1.
            accepted.setTracking(InventoryModuleTest.serials("P-1"));
            ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
            received.setReceivedReceipts(new ArrayList<>(List.of(accepted)));
            items.get(0).setReceivedReceipts(received);
            EVEvent receive = session.eveManager.createRequest("Receiving", "receiveItems");
            // Only the first receipt line is sent, copied out of the sublist view into an
            // ArrayList.
            receive.addObject("ReceiptItemDetails", new ArrayList<>(items.subList(0, 1)));
            // The exact error code on the reply is what is checked.
            assertEquals(-16631491, session.eveManager.sendAndWait(receive, false).getInt("errorCode"));
        }
    }

    /**
     * A freight line the reconcile wizard adds (made as AddItemsStep.savePartItem makes it: its
     * quantity, then its unit cost) shows in the wizard's summary with its billed total, is
     * reconciled with the received line it is landed on, and comes back with a tracking, which the
     * receiving screen reads when the line is opened.
     */
    @Test
    public void aFreightLineAddedOnReconcileIsReconciledAndOpens() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // Part 2 is a Service part, used as the freight charge.
            session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "SV1", "Freight",
                    PartTypeConst.SERVICE.getId(), "ea", 1, true, false, "", false, false, false));
            PO po = issued(session, 1, 5, "3.00");
            // All 5 are received first, so there is a received line for the freight to be landed
            // on.
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 5, 1, null).isMessageException());
            ArrayList<ReceiveItem> reconcile = new ArrayList<>(receiptLines(session, po));
            ReceiveItem freight = new ReceiveItemImpl();
            // The quantity is set before the unit cost, the order the Javadoc gives for
            // AddItemsStep.savePartItem.
            freight.setQuantity(Quantity.quantityOne);
            freight.setOriginalUnitCost(new Money("12.00"));
            ReceivedReceipt taken = FBObjectFactory.createReceiveReceipt();
            taken.setItemType(10);
            // The freight's one received receipt takes its quantity from the line, 1.
            taken.setQuantity(freight.getQuantity());
            ReceivedReceipts received = FBObjectFactory.createReceiveReceipts();
            received.setReceivedReceipts(new ArrayList<>(List.of(taken)));
            freight.setReceivedReceipts(received);
            freight.setBilledUnitCost(new Money("12.00"));
            freight.setLandedUnitCost(new Money("12.00"));
            freight.setItemNum("SV1");
            com.dortevia.fbo.part.Part part = FBObjectFactory.createPart();
            part.setID(2);
            freight.setPart(part);
            freight.setDateReconciled(new java.util.Date());
            freight.setItemStatus(30);
            freight.setDateReceived(new java.util.Date());
            freight.setBillVendorFlag(true);
            freight.setPartType(PartTypeConst.SERVICE);
            freight.setItemType(10);
            freight.setUomId(1);
            // The receipt ID comes from the received line, so the freight is put on the same
            // receipt.
            freight.setReceiptId(reconcile.get(0).getReceiptId());
            freight.setOrderTypeId(OrderTypeConst.PO.getId());
            freight.setID(-1);
            ArrayList<ReceiveItem> added = new ArrayList<>(List.of(freight));
            // The wizard's summary step is built and shown on the Swing thread; an exception from
            // onShow comes out of session.onSwing and fails the test.
            session.onSwing(() -> new SummaryStep(reconcile, added, true, null).onShow());

            // createNewReceipts saves the added lines and returns them under "itemList".
            EVEvent create = session.eveManager.createRequest("Receiving", "createNewReceipts");
            create.addObject("itemList", added);
            @SuppressWarnings("unchecked")
            List<ReceiveItem> saved = (List<ReceiveItem>) session.eveManager.sendAndWait(create).getObject("itemList");
            // The saved freight joins the received lines, so all are reconciled in one request.
            reconcile.addAll(saved);
            EVEvent request = session.eveManager.createRequest("Receiving", "reconcileItems");
            request.addObject("ReceiptItemDetails", reconcile);
            EVEvent reply = session.eveManager.sendAndWait(request, false);
            assertTrue(reply.toString(), !reply.isMessageException());
            // Index 1 is the freight line, read after the received line on this receipt.
            ReceiveItem line = receiptLines(session, po).get(1);
            // Billed total 1 × 12.00.
            assertEquals(new Money("12.00"), line.getBilledTotalCost());
            assertTrue(line.getReceivedReceipts().getReceivedReceipts().get(0).getTracking() != null);
        }
    }

    /** A line ordered in Box (12 Each) of a part kept in Each goes into stock in Each, at the cost of an Each, and a void takes that back out. */
    @Test
    public void aLineInAnotherUnitIsReceivedInThePartsUnit() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            box(session);
            // 2 Box at 36.00 a box, in unit 50.
            PO po = issued(session, 1, 2, "36.00", 50);
            ReceiveItem line = receiptLines(session, po).get(0);
            assertTrue(!send(session, "receiveItems", line, 2, 1, null).isMessageException());
            InventoryStock stock = new InventoryStock(session.server.getStore());
            // 2 Box × 12 = 24 Each.
            assertEquals(new Quantity(24), stock.find(1, 1, null).getQuantity());
            // 36.00 a box / 12 = 3.00 an Each.
            assertEquals(3.0, stock.averageCost(1).doubleValue(), 0.001);

            EVEvent voidLine = session.eveManager.createRequest("Receiving", "voidItems");
            // The void is sent with the line's ID, not the line itself.
            voidLine.addObject("ReceiptItemDetails", new ArrayList<>(List.of(line.getID())));
            session.eveManager.sendAndWait(voidLine);
            // The same InventoryStock object is asked again after the void.
            assertEquals(Quantity.quantityZero, stock.find(1, 1, null).getQuantity());
        }
    }

    /** The unit Box (ID 50) of 12 Each (ID 1). */
    private static void box(StandInSession session) {
        UOMFPO box = new UOMFPO();
        box.setId(50);
        box.setName("Box");
        box.setCode("bx");
        session.server.getStore().put(CacheListType.UOM.name(), 50, box);
        // Each row reads from unit, to unit, multiply, factor: Box to Each multiplies by 12, and
        // Each to Box uses factor 12.
        for (int[] pair : new int[][] {{50, 1, 12, 1}, {1, 50, 1, 12}}) {
            UOMConversionFPO conversion = new UOMConversionFPO();
            conversion.setFromUomId(pair[0]);
            conversion.setToUomId(pair[1]);
            conversion.setMultiply(pair[2]);
            conversion.setFactor(pair[3]);
            // The conversions are keyed by their from-unit ID, so the two directions go under keys
            // 50 and 1.
            session.server.getStore().put(CacheListType.UOM_CONVERSION.name(), pair[0], conversion);
        }
    }

    /** A line of 2 Box received at $36.00 (24 Each at $3.00) and reconciled with $42.00 landed a box moves the part's average cost to $3.50. */
    @Test
    public void theLandedCostOfAReconciledLineMovesThePartsAverageCost() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            box(session);
            PO po = issued(session, 1, 2, "36.00", 50);
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 2, 1, null).isMessageException());
            ReceiveItem line = receiptLines(session, po).get(0);
            // 42.00 a box / 12 = 3.50 an Each, against the 3.00 it went in at.
            line.setLandedUnitCost(new Money("42.00"));
            EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
            reconcile.addObject("ReceiptItemDetails", new ArrayList<>(List.of(line)));
            assertTrue(!session.eveManager.sendAndWait(reconcile, false).isMessageException());
            assertEquals(3.5, new InventoryStock(session.server.getStore()).averageCost(1).doubleValue(), 0.001);
        }
    }

    /** $10.00 landed by Quantity on 2 Box (24 Each) and 1 Each gives the Box line $9.60, $4.80 a box. */
    @Test
    public void aLandedCostByQuantityWeighsALineInItsPartsUnit() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            box(session);
            // Two orders: 2 Box at 36.00, and 1 Each at 10.00 in unit 1.
            ReceiveItem boxes = receiptLines(session, issued(session, 1, 2, "36.00", 50)).get(0);
            ReceiveItem each = receiptLines(session, issued(session, 1, 1, "10.00", 1)).get(0);
            // The charge line to spread: 1 at 10.00.
            ReceiveItem charge = new ReceiveItemImpl();
            charge.setQuantity(Quantity.quantityOne);
            charge.setLandedUnitCost(new Money("10.00"));
            EVEvent request = session.eveManager.createRequest("Receiving", "calculateLandedCost");
            request.addObject("ReceiptItemDetails", charge);
            request.addObject("itemList", new ArrayList<>(List.of(boxes, each)));
            // By quantity in the part's unit: 24 + 1 = 25 Each; the Box line takes 24/25 × 10.00 =
            // 9.60, which over 2 Box is 4.80 a box.
            request.add("LandedCostType", "Quantity");
            @SuppressWarnings("unchecked")
            List<ReceiveItem> shares = (List<ReceiveItem>) session.eveManager.sendAndWait(request).getObject("itemList");
            // The first line returned is the Box line, in the order the list was sent.
            assertEquals(4.8, shares.get(0).getLandedUnitCost().doubleValue(), 0.001);
        }
    }

    /** A line of 2 Box at $36.00 reconciled with $42.00 landed a box before it is received goes into stock at $3.50 an Each. */
    @Test
    public void aLineReconciledBeforeItIsReceivedGoesIntoStockAtItsLandedCost() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            box(session);
            PO po = issued(session, 1, 2, "36.00", 50);
            ReceiveItem line = receiptLines(session, po).get(0);
            // Landed cost is set and reconciled while nothing has been received.
            line.setLandedUnitCost(new Money("42.00"));
            EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
            reconcile.addObject("ReceiptItemDetails", new ArrayList<>(List.of(line)));
            assertTrue(!session.eveManager.sendAndWait(reconcile, false).isMessageException());
            // The receipt is sent after the reconcile and must go in at 42.00 / 12 = 3.50 an Each,
            // not 3.00.
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 2, 1, null).isMessageException());
            assertEquals(3.5, new InventoryStock(session.server.getStore()).averageCost(1).doubleValue(), 0.001);
        }
    }

    /** A line of 4 at $3.00 reconciled with $3.50 landed, then received 2 and 2, keeps its reconcile for the rest: all 4 go in at $3.50. */
    @Test
    public void theRestOfAReconciledLineReceivedInPartKeepsItsReconcile() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = issued(session, 1, 4, "3.00");
            ReceiveItem line = receiptLines(session, po).get(0);
            // Landed 3.50 against the 3.00 ordered, reconciled before any receipt.
            line.setLandedUnitCost(new Money("3.50"));
            EVEvent reconcile = session.eveManager.createRequest("Receiving", "reconcileItems");
            reconcile.addObject("ReceiptItemDetails", new ArrayList<>(List.of(line)));
            assertTrue(!session.eveManager.sendAndWait(reconcile, false).isMessageException());
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 2, 1, null).isMessageException());
            // Index 1 is the rest of the line, read back after the first receipt of 2; an average
            // of 3.50 means neither part went in at 3.00.
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(1), 2, 1, null).isMessageException());
            assertEquals(3.5, new InventoryStock(session.server.getStore()).averageCost(1).doubleValue(), 0.001);
        }
    }

    /** A line of 4 received at $3.00 and fulfilled at $3.50 (the Unit Cost typed) moves the part's average cost to $3.50 and keeps $3.50. */
    @Test
    public void aReceivedLineFulfilledAtAnotherCostMovesThePartsAverageCost() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            PO po = issued(session, 1, 4, "3.00");
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 4, 1, null).isMessageException());
            ReceiveItem line = receiptLines(session, po).get(0);
            // Billed and landed costs are both set to the typed 3.50 before the fulfill.
            line.setBilledUnitCost(new Money("3.50"));
            line.setLandedUnitCost(new Money("3.50"));
            EVEvent fulfill = session.eveManager.createRequest("Receiving", "fulfillItems");
            fulfill.addObject("ReceiptItemDetails", new ArrayList<>(List.of(line)));
            assertTrue(!session.eveManager.sendAndWait(fulfill, false).isMessageException());
            assertEquals(3.5, new InventoryStock(session.server.getStore()).averageCost(1).doubleValue(), 0.001);
            // The billed unit cost kept on the line is checked on a fresh read.
            assertEquals(3.5, receiptLines(session, po).get(0).getBilledUnitCost().doubleValue(), 0.001);
        }
    }

    /** A line of a Service part is received (its order fulfilled) without the part getting any stock. */
    @Test
    public void aServiceLineIsReceivedWithoutGoingIntoStock() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.server.getStore().put(CacheListType.PART.name(), 2, new PartSearchImpl(2, "SV2", "Install service",
                    PartTypeConst.SERVICE.getId(), "ea", 1, true, false, "", false, false, false));
            // Part 2 is a Service part; 3 at 20.00.
            PO po = issued(session, 2, 3, "20.00");
            assertTrue(!send(session, "receiveItems", receiptLines(session, po).get(0), 3, 1, null).isMessageException());
            assertTrue(receiptLines(session, po).get(0).getDateReceived() != null);
            // No stock for part 2 is what is checked, while the line above still shows a received
            // date.
            assertEquals(Quantity.quantityZero, new InventoryStock(session.server.getStore()).onHand(2, 0));
        }
    }
}
