/*
 * Sends the inventory module's requests (cycleByLocation, moveInventory, scrapInventory,
 * modifyTracking, searches and tag lookups) to an admin StandInSession. setUp seeds it with part 1
 * (P100) and locations 1 and 2, and tearDown closes it. The cycle, move and scrap helpers build
 * each request. The at helper picks one location's row from getQtyInfoByLocation, and the tests
 * use those rows to check quantities, costs and tracking. Some tests drive InvBusinessLogic,
 * dialogs and wizard steps inside onSwing and reach their fields by name through
 * ModuleParts.field.
 */
package com.peldatec.client.modules.inventory;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.InventoryQuantities;
import com.dortevia.fbdata.inventory.InventorySearch;
import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Tag;
import com.dortevia.sdk.constants.tracking.PartTrackingTypeConst;
import com.dortevia.fbo.impl.tracking.PartTrackingImpl;
import com.dortevia.fbo.impl.tracking.SerialBoxImpl;
import com.dortevia.fbo.impl.tracking.SerialNumImpl;
import com.dortevia.fbo.impl.tracking.TrackingImpl;
import com.dortevia.fbo.tracking.SerialBox;
import com.dortevia.fbo.impl.tracking.TrackingItemImpl;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbdata.misc.UOMConversionFPO;
import com.dortevia.fbdata.misc.UOMFPO;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.inventory.data.InvQtyRowData;
import com.peldatec.client.modules.inventory.dialogs.AdjustDialog;
import com.peldatec.client.modules.inventory.wizards.move.QtyStep;
import com.peldatec.client.modules.inventory.wizards.move.TagStep;
import com.dortevia.fbo.tracking.PartTracking;
import com.dortevia.fbo.tracking.Tracking;
import com.dortevia.fbdata.part.PartFPO;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.client.modules.inventory.panels.CostPanel;
import com.peldatec.client.modules.inventory.panels.SerialListPanel;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.UOMBase;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.common.data.inventory.InvBusinessLogic;
import com.peldatec.common.data.inventory.MoveData;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;
import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.textfield.FBTextFieldQuantity;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The inventory jobs against the stand-in, with the requests as the inventory module and its
 * cycle count wizard build them: add, cycle count, move, scrap, the inventory list and the
 * average cost, and the rules they rest on.
 */
public class InventoryModuleTest {

    /**
     * The last test replaces this field with a clerk session, so tearDown closes whichever session
     * is current.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        // Locations 1 and 2 are where the tests add, move and count stock; Stock B's 101 comes
        // back as its tag number in aLocationsTagIsAnsweredByItsLocation.
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock A", "", "Main", 1,
                100, 0, 10, true, true));
        session.server.getStore().put(CacheListType.LOCATION.name(), 2, new LocationSearch(2, "Stock B", "", "Main", 1,
                101, 0, 10, true, true));
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Sends an untracked cycle: with a cost it adds qty at that cost, and with a null cost it
     * counts the location to qty.
     */
    private EVEvent cycle(int locationID, int qty, Money cost) {
        return cycle(locationID, qty, cost, null);
    }

    /**
     * createNew follows the cost. With a cost, adding 10 and then 30 gives 40 on hand; with none,
     * counting to 2 sets 2. The request is sent with false so a refused one comes back as the
     * answer, whose message type and error fields the tests read.
     */
    private EVEvent cycle(int locationID, int qty, Money cost, TrackingImpl tracking) {
        EVEvent request = session.eveManager.createRequest("Inventory", "cycleByLocation");
        request.add("Part ID", 1);
        request.add("LocationID", locationID);
        request.add("Quantity", new Quantity(qty));
        if (cost != null) {
            request.add("Cost", cost);
        }
        request.add("createNew", cost != null);
        request.addObject("tracking", tracking);
        return session.eveManager.sendAndWait(request, false);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<InvQty> quantities() {
        // Answers part 1's rows across locations; the list is re-asked on each call, so every at
        // call sees the latest state.
        EVEvent request = session.eveManager.createRequest("Inventory", "getQtyInfoByLocation");
        request.add("Part ID", 1);
        return (ArrayList<InvQty>) session.eveManager.sendAndWait(request).getObject("InventoryQtys");
    }

    /**
     * Returns the first row at the location, or null; callers use the result at once, so asking
     * about a location with no stock throws a NullPointerException.
     */
    private InvQty at(int locationID) {
        for (InvQty qty : quantities()) {
            if (qty.getLocation().getLocationID() == locationID) {
                return qty;
            }
        }
        return null;
    }

    /**
     * Defaults the tracking to the source row's own tracking, which is what an untracked move
     * sends.
     */
    private EVEvent move(InvQty from, int destination, int qty) {
        return move(from, destination, qty, from.getTracking());
    }

    private EVEvent move(InvQty from, int destination, int qty, Tracking tracking) {
        EVEvent request = session.eveManager.createRequest("Inventory", "moveInventory");
        request.addObject("sourceLocation", from.getLocation());
        request.addObject("Part", from.getPart());
        request.add("destinationLocation", destination);
        request.add("Quantity", new Quantity(qty));
        request.addObject("tracking", tracking);
        return session.eveManager.sendAndWait(request, false);
    }

    /**
     * Same default as move: the row's own tracking is sent.
     */
    private EVEvent scrap(InvQty from, int qty) {
        return scrap(from, qty, from.getTracking());
    }

    private EVEvent scrap(InvQty from, int qty, Tracking tracking) {
        EVEvent request = session.eveManager.createRequest("Inventory", "scrapInventory");
        request.addObject("Location", from.getLocation());
        request.addObject("Part", from.getPart());
        request.add("Quantity", new Quantity(qty));
        request.addObject("tracking", tracking);
        return session.eveManager.sendAndWait(request, false);
    }

    @Test
    public void addInventoryAveragesTheCost() {
        // 10 at 2.00 and 30 at 4.00 come to 20.00 + 120.00 = 140.00 over 40 units, so the unit
        // cost is 3.50 and the total cost is 140.00.
        assertEquals(102, cycle(1, 10, new Money("2.00")).getMessageType());
        assertEquals(102, cycle(2, 30, new Money("4.00")).getMessageType());
        InvBusinessLogic logic = new InvBusinessLogic(session.eveManager);
        assertEquals(new Money("3.50"), logic.sendGetPartUnitCost(1));
        // Tag ID 0 asks the details of part 1 as a whole; the part number and total cost are read
        // from the logic after this call.
        assertEquals(102, logic.sendGetDetails(1, 0L));
        assertEquals("P100", logic.getPartNumber());
        assertEquals(new Money("140.00"), logic.getTotalCost());
        // inventory without tracking has an empty tracking (the move, cycle and scrap dialogs ask it)
        assertFalse(at(1).getTracking().isTrackingSomething());
        // The cost panel is loaded for part 1, but nothing of it is asserted, so only an exception
        // would fail the test here.
        CostPanel costs = new CostPanel();
        costs.setData(1, session.eveManager);
        EVEvent numbers = session.eveManager.createRequest("Inventory", "getInventoryNumbers");
        numbers.addList("Parts", Collections.singletonList(1));
        // The available quantity adds both locations: 10 + 30 = 40.
        assertEquals(new Quantity(40), session.eveManager.sendAndWait(numbers)
                .getList("InventoryQtys", InventoryQuantities.class).get(0).getQtyAvailable());
    }

    @Test
    public void moveScrapAndCycleChangeTheQuantities() {
        cycle(1, 10, new Money("1.00"));
        // Moving 4 of 10 leaves 6 at location 1 and puts 4 at location 2; scrapping 3 of those 4
        // leaves 1.
        assertEquals(102, move(at(1), 2, 4).getMessageType());
        assertEquals(new Quantity(6), at(1).getQtyOnHand());
        assertEquals(new Quantity(4), at(2).getQtyOnHand());
        assertEquals(102, scrap(at(2), 3).getMessageType());
        assertEquals(new Quantity(1), at(2).getQtyOnHand());
        // A count without a cost sets the quantity rather than adding to it, so 6 becomes 2.
        assertEquals(102, cycle(1, 2, null).getMessageType());
        assertEquals(new Quantity(2), at(1).getQtyOnHand());
    }

    @Test
    public void editTrackingRetagsTheInventory() {
        cycle(1, 5, new Money("1.00"));
        // A TEXT tracking type named Lot with the value L-7 is to replace the empty tracking of
        // the 5 units.
        PartTrackingImpl lot = new PartTrackingImpl();
        lot.setID(1);
        lot.setName("Lot");
        lot.setTrackingType(PartTrackingTypeConst.TEXT);
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(lot);
        item.setTracking("L-7");
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        EVEvent request = session.eveManager.createRequest("Inventory", "modifyTracking");
        request.add("Part ID", 1);
        request.add("LocationID", 1);
        // oldTracking picks the row to retag: the tracking location 1's row has now.
        request.addObject("oldTracking", at(1).getTracking());
        request.addObject("tracking", tracking);
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        // The retag changes the row in place: still one row, now tracked by L-7, still holding 5
        // units.
        assertEquals(1, quantities().size());
        assertTrue(at(1).getTracking().trackingToString().contains("L-7"));
        assertEquals(new Quantity(5), at(1).getQtyOnHand());
    }

    /** A tracking of the serial numbers, as the add wizard's serial table gives it. */
    public static TrackingImpl serials(String... numbers) {
        PartTrackingImpl type = new PartTrackingImpl();
        type.setID(2);
        type.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        TrackingItemImpl item = new TrackingItemImpl();
        item.setPartTracking(type);
        ArrayList<SerialBox> boxes = new ArrayList<>();
        for (String number : numbers) {
            SerialNumImpl serial = new SerialNumImpl();
            serial.setPartTracking(type);
            serial.setSerialNum(number);
            SerialBoxImpl box = new SerialBoxImpl();
            box.addSerialNum(serial);
            boxes.add(box);
        }
        item.setSerialList(boxes);
        TrackingImpl tracking = new TrackingImpl();
        tracking.addTrackingItem(item);
        return tracking;
    }

    @Test
    public void aSerialNumberThePartHoldsIsRefusedWithItsCode() {
        // P-1, P-2 and P-3 are taken for the 3 units at location 1.
        assertEquals(102, cycle(1, 3, new Money("1.00"), serials("P-1", "P-2", "P-3")).getMessageType());
        EVEvent again = cycle(2, 1, new Money("1.00"), serials("P-1"));
        // Adding P-1 again at location 2 is refused; the error code is checked as it stands, and
        // the duplicate number is the first error parameter.
        assertEquals(-16631491, again.getInt("errorCode"));
        assertEquals("P-1", ((String[]) again.get("errorParams"))[0]);
        // Still one row, so the refused add created nothing at location 2.
        assertEquals(1, quantities().size());
        // a move or scrap takes only the serial numbers sent off their tag
        assertEquals(102, move(at(1), 2, 1, serials("P-2")).getMessageType());
        assertEquals(102, scrap(at(1), 1, serials("P-3")).getMessageType());
        assertEquals("[P-1]", at(1).getTracking().getSerialList().toString());
        assertEquals("[P-2]", at(2).getTracking().getSerialList().toString());
    }

    /** The serial table refuses a box with a serial number it holds, and takes a later box that shares only its new ones. */
    @Test
    public void aBoxRefusedForADuplicateLeavesItsNewSerialNumbersFree() throws Exception {
        // Two SERIAL_NUM types, Serial with ID 2 and MAC with ID 3, since types.size() + 2 gives 2
        // and then 3; each box holds one number of each type, in that order.
        ArrayList<PartTracking> types = new ArrayList<>();
        for (String name : new String[] {"Serial", "MAC"}) {
            PartTrackingImpl type = new PartTrackingImpl();
            type.setID(types.size() + 2);
            type.setName(name);
            type.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
            types.add(type);
        }
        int[] rows = new int[1];
        session.onSwing(() -> {
            SerialListPanel table = new SerialListPanel();
            table.init(types, true);
            table.addSerialBox(box(types, "S-1", "M-1"));
            table.addSerialBox(box(types, "S-2", "M-1")); // M-1 is held
            // S-2 was in the refused box but never taken, so this box is new in both numbers and
            // is accepted.
            table.addSerialBox(box(types, "S-2", "M-2"));
            rows[0] = table.getSerialCount();
        });
        // Two boxes remain, the first and the third; the second shares M-1 with the first and is
        // refused.
        assertEquals(2, rows[0]);
    }

    /** A box of one serial number of each type, in the order given. */
    private static SerialBox box(ArrayList<PartTracking> types, String... numbers) {
        SerialBoxImpl box = new SerialBoxImpl();
        // The i-th number is paired with the i-th type, so passing more numbers than there are
        // types throws IndexOutOfBoundsException.
        for (int i = 0; i < numbers.length; i++) {
            SerialNumImpl serial = new SerialNumImpl();
            serial.setPartTracking(types.get(i));
            serial.setSerialNum(numbers[i]);
            box.addSerialNum(serial);
        }
        return box;
    }

    /** A count keeps the serial numbers counted: it refuses only one another tag holds. */
    @Test
    public void aCountRefusesOnlyASerialNumberAnotherTagHolds() {
        // Location 1 holds P-1 to P-3, and location 2 holds P-7.
        cycle(1, 3, new Money("1.00"), serials("P-1", "P-2", "P-3"));
        cycle(2, 1, new Money("1.00"), serials("P-7"));
        // Counting location 1 down to 2 with P-1 and P-2 drops P-3 from its tag.
        assertEquals(102, cycle(1, 2, null, serials("P-1", "P-2")).getMessageType());
        // Counting P-7 into location 1 is refused with P-7 as the parameter, because location 2's
        // tag holds it.
        assertEquals("P-7", ((String[]) cycle(1, 3, null, serials("P-1", "P-2", "P-7")).get("errorParams"))[0]);
        // P-3, freed by the count to 2, is counted back in with the new P-4, and the list then
        // holds all four in order.
        assertEquals(102, cycle(1, 4, null, serials("P-1", "P-2", "P-3", "P-4")).getMessageType());
        assertEquals("[P-1, P-2, P-3, P-4]", at(1).getTracking().getSerialList().toString());
    }

    /** A tracking change takes the tag's serial numbers off with its quantity; one another tag holds is refused. */
    @Test
    public void aTrackingChangeTakesTheOldSerialNumbersOff() {
        cycle(1, 1, new Money("1.00"), serials("P-1"));
        cycle(2, 1, new Money("1.00"), serials("P-7"));
        EVEvent request = session.eveManager.createRequest("Inventory", "modifyTracking");
        request.add("Part ID", 1);
        request.add("LocationID", 1);
        request.addObject("oldTracking", at(1).getTracking());
        request.addObject("tracking", serials("P-7"));
        // Retagging location 1's P-1 as P-7, which location 2 holds, is refused.
        assertEquals(201, session.eveManager.sendAndWait(request, false).getMessageType());
        // The same request is sent again with only its tracking replaced, now by P-9, which no tag
        // holds.
        request.addObject("tracking", serials("P-9"));
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        assertEquals("[P-9]", at(1).getTracking().getSerialList().toString());
        assertEquals(new Quantity(1), at(1).getQtyOnHand());
        // The retag took P-1 off, so adding P-1 at location 2 is now accepted.
        assertEquals(102, cycle(2, 1, new Money("1.00"), serials("P-1")).getMessageType());
    }

    /**
     * A tag's serial number changed in the Tracking dialog, which InventoryModuleClient.editTracking
     * gives a copy of the tag's tracking: the tag's own stays as it was (so Cancel changes nothing),
     * and OK sends it as the old tracking beside the new one, so the server retags the unit.
     */
    @Test
    public void aSerialChangedInTheTrackingDialogLeavesTheTagsOwnAsItWas() throws Exception {
        cycle(1, 2, new Money("1.00"), serials("P-5", "P-7"));
        // This tracking object is both checked after the dialog closes and sent as oldTracking.
        Tracking old = at(1).getTracking();
        AdjustDialog[] dialog = new AdjustDialog[1];
        session.onSwing(() -> {
            // The dialog gets a clone, and the edit of row 0, column 1 from P-5 to P-6 followed by
            // the OK click changes only that clone.
            dialog[0] = new AdjustDialog(session.frame, old.clone(), true, true, new Quantity(2));
            ((JTable) named(dialog[0].getContentPane(), "tblSerialList")).setValueAt("P-6", 0, 1);
            ((AbstractButton) named(dialog[0].getContentPane(), "ModifyTagOKbtn")).doClick();
        });
        assertEquals("[P-5, P-7]", old.getSerialList().toString());
        EVEvent request = session.eveManager.createRequest("Inventory", "modifyTracking");
        request.add("Part ID", 1);
        request.add("LocationID", 1);
        request.addObject("oldTracking", old);
        // The dialog's edited tracking is the new one, so P-5 in old is replaced and the tag holds
        // P-6 and P-7.
        request.addObject("tracking", dialog[0].getTracking());
        assertEquals(102, session.eveManager.sendAndWait(request).getMessageType());
        assertEquals("[P-6, P-7]", at(1).getTracking().getSerialList().toString());
    }

    /** Consignment's Create TO asks a location's own tag by its location. */
    @Test
    public void aLocationsTagIsAnsweredByItsLocation() {
        EVEvent request = session.eveManager.createRequest("Inventory", "getLocationTagObject");
        request.add("LocationID", 2);
        // The 101 expected below is the number given to Stock B in setUp, so the tag answered is
        // that location's own.
        Tag tag = (Tag) session.eveManager.sendAndWait(request).getObject("Tag");
        assertEquals(2, tag.getLocationID());
        assertEquals(101, tag.getNum());
    }

    @Test
    public void noQuantityGoesBelowZero() {
        cycle(1, 5, new Money("1.00"));
        // Each of these is refused: moving 6 of 5, moving to the source location itself, scrapping
        // 6, counting to -1 and adding at a negative cost. The final check shows the 5 on hand
        // untouched by all of them.
        assertEquals(201, move(at(1), 2, 6).getMessageType());
        assertEquals(201, move(at(1), 1, 1).getMessageType());
        assertEquals(201, scrap(at(1), 6).getMessageType());
        assertEquals(201, cycle(1, -1, null).getMessageType());
        assertEquals(201, cycle(1, 1, new Money("-1.00")).getMessageType());
        assertEquals(new Quantity(5), at(1).getQtyOnHand());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchListsPartsWithInventory() {
        EVEvent request = session.eveManager.createRequest("Inventory", "getInventoryPartList");
        // Before any stock exists the list is empty, so a part without inventory is left out; once
        // stocked, the lower-case fragment p1 finds P100.
        request.add("Part Num", "p1");
        assertTrue(((ArrayList<InventorySearch>) session.eveManager.sendAndWait(request).getObject(KeyConst.SEARCH_RESULTS)).isEmpty());
        cycle(2, 7, new Money("1.00"));
        ArrayList<InventorySearch> found = (ArrayList<InventorySearch>) session.eveManager.sendAndWait(request)
                .getObject(KeyConst.SEARCH_RESULTS);
        assertEquals(1, found.size());
        // The result carries the 7 on hand at location 2.
        assertEquals(new Quantity(7), found.get(0).getQuantity());
    }

    /** The advanced search's Tracking tab (its list of tracking values) lists a part only when a tag of it holds them. */
    @Test
    public void aTrackingSearchListsOnlyAPartHoldingTheValue() {
        // A Lot tracking is built with an empty item that is filled through the item list; the
        // same object is edited to L-200 further down.
        TrackingImpl lot = new TrackingImpl();
        lot.addTrackingItem(new TrackingItemImpl());
        PartTrackingImpl type = new PartTrackingImpl();
        type.setID(1);
        type.setName("Lot");
        type.setTrackingType(PartTrackingTypeConst.TEXT);
        lot.getTrackingItemList().get(0).setPartTracking(type);
        lot.getTrackingItemList().get(0).setTracking("L-7");
        cycle(1, 5, new Money("1.00"), lot);
        cycle(2, 1, new Money("1.00"), serials("P-1"));
        // L-7 matches the 5 units at location 1; after the edit no tag holds L-200; P-1 at
        // location 2 matches, and P-9 matches nothing.
        assertEquals(1, trackingSearch(lot).size());
        lot.getTrackingItemList().get(0).setTracking("L-200");
        assertEquals(0, trackingSearch(lot).size());
        assertEquals(1, trackingSearch(serials("P-1")).size());
        assertEquals(0, trackingSearch(serials("P-9")).size());
    }

    @SuppressWarnings("unchecked")
    private ArrayList<InventorySearch> trackingSearch(Tracking tracking) {
        EVEvent request = session.eveManager.createRequest("Inventory", "getInventoryPartList");
        // Only the tracking items are sent under the tracking key, not the Tracking itself.
        request.addObject("tracking", tracking.getTrackingItemList());
        return (ArrayList<InventorySearch>) session.eveManager.sendAndWait(request).getObject(KeyConst.SEARCH_RESULTS);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tagJobsOfTheDialogsOtherModulesOpen() {
        cycle(1, 10, new Money("1.00"));
        EVEvent request = session.eveManager.createRequest("Inventory", "getPartAllTags");
        request.add("Part Num", "P100");
        // The first tag of P100 is location 1's, since only location 1 has stock at this point.
        Tag tag = ((ArrayList<Tag>) session.eveManager.sendAndWait(request).getObject("TagList")).get(0);
        InvBusinessLogic logic = new InvBusinessLogic(session.eveManager);
        logic.sendGetDetails(1, tag.getTagID());
        MoveData move = logic.getMoveData();
        // Moves 4 of the tag's 10 to location 2, leaving 6; the scrap below takes 1 more from the
        // same tag, leaving 5.
        move.setSrcTagID(tag.getTagID());
        move.setDstLocID(2);
        move.setQty(new Quantity(4));
        assertEquals(102, logic.sendMoveTag());
        assertEquals(102, logic.sendScrapTag(new Quantity(1), new ArrayList<>(), "", null, -1, -1));
        assertEquals(new Quantity(5), at(1).getQtyOnHand());
        assertEquals(new Quantity(4), at(2).getQtyOnHand());
        // A cycle adjustment of the same tag sets it to 8, and scrapping 9 from it is then
        // refused.
        logic.getAdjustData().setTag(tag);
        logic.getAdjustData().setCycle(true);
        logic.getAdjustData().setQty(new Quantity(8));
        assertEquals(102, logic.sendAdjustment());
        assertEquals(new Quantity(8), at(1).getQtyOnHand());
        assertEquals(201, logic.sendScrapTag(new Quantity(9), new ArrayList<>(), "", null, -1, -1));
        // 12 on hand at 1.00 and 2 added at 8.00 a unit: the average is 2.00
        logic.getAdjustData().setCycle(false);
        // The 12 are the 8 at location 1 plus the 4 at location 2: (12 × 1.00 + 2 × 8.00) / 14 =
        // 28.00 / 14 = 2.00.
        logic.getAdjustData().setQty(new Quantity(2));
        logic.getAdjustData().setUnitCost(new Money("8.00"));
        assertEquals(102, logic.sendAdjustment());
        assertEquals(new Money("2.00"), logic.sendGetPartUnitCost(1));
    }

    /** The move wizard's destination tag step lists the destination's tags by their numbers. */
    @Test
    @SuppressWarnings("unchecked")
    public void theMoveWizardListsTheExistingDestinationTagsByNumber() throws Exception {
        cycle(1, 10, new Money("1.00"));
        cycle(2, 3, new Money("1.00"));
        EVEvent request = session.eveManager.createRequest("Inventory", "getPartAllTags");
        request.add("Part Num", "P100");
        ArrayList<Tag> tags = (ArrayList<Tag>) session.eveManager.sendAndWait(request).getObject("TagList");
        // The test does not rely on the tag list's order: the source is the tag at location 1 and
        // the destination is the other.
        Tag source = tags.get(0).getLocationID() == 1 ? tags.get(0) : tags.get(1);
        Tag destination = tags.get(0) == source ? tags.get(1) : tags.get(0);
        InvBusinessLogic logic = new InvBusinessLogic(session.eveManager);
        logic.sendGetDetails(1, source.getTagID());
        logic.getMoveData().setSrcTagID(source.getTagID());
        logic.getMoveData().setDstLocID(2);
        String[] shown = new String[1];
        session.onSwing(() -> {
            TagStep step = new TagStep(logic, null);
            // onShow fills the combo with location 2's tags, and the text the renderer's label
            // gives the first item is compared with the destination tag's number.
            step.onShow();
            JComboBox<Object> tagBox = ModuleParts.field(step, "tagComboBox");
            shown[0] = ((JLabel) tagBox.getRenderer().getListCellRendererComponent(new JList<>(), tagBox.getItemAt(0), 0, false,
                    false)).getText();
        });
        assertEquals(String.valueOf(destination.getNum()), shown[0]);
    }

    /** The move wizard's amount step checks an amount typed in another UOM in the part's UOM (a box holds 5). */
    @Test
    @SuppressWarnings("unchecked")
    public void theMoveWizardChecksAnAmountInBoxesAgainstTheEachesOnHand() throws Exception {
        cycle(1, 10, new Money("1.00"));
        // a Box of 5 Each, saved as the UOM module saves it
        UOMFPO box = new UOMFPO();
        box.setName("Box");
        box.setCode("bx");
        box.setActiveFlag(true);
        box.setIntegral(true);
        box.setUomType(1);
        UOMConversionFPO ofEach = new UOMConversionFPO();
        // Converts one Box to UOM 1 multiplying by 5 with factor 1, so 3 boxes are checked as 15.
        ofEach.setToUomId(1);
        ofEach.setMultiply(5);
        ofEach.setFactor(1);
        EVEvent save = session.eveManager.createRequest("UOM", "updateUOM");
        save.addObject(UOMBase.KEY_UOM, box);
        save.addList(UOMBase.KEY_TO_CONVERSIONS, new ArrayList<>(Collections.singletonList(ofEach)));
        // The server answers with the saved UOM and its new ID, which the UOM combo is set to
        // below.
        int boxID = session.eveManager.sendAndWait(save).getObject(UOMBase.KEY_UOM, UOMFPO.class).getId();
        // the unit lists the client registers at its start
        for (CacheListType list : new CacheListType[] {CacheListType.UOM, CacheListType.UOM_CONVERSION}) {
            // Registers both lists with the client's cache under the module and method names
            // CacheListType gives, so the step can resolve the Box and its conversion.
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.valueOf(list.name()), list.getModuleName(),
                    list.getMethodName());
        }
        EVEvent request = session.eveManager.createRequest("Inventory", "getPartAllTags");
        request.add("Part Num", "P100");
        Tag tag = ((ArrayList<Tag>) session.eveManager.sendAndWait(request).getObject("TagList")).get(0);
        InvBusinessLogic logic = new InvBusinessLogic(session.eveManager);
        logic.sendGetDetails(1, tag.getTagID());
        boolean[] valid = new boolean[3];
        session.onSwing(() -> {
            QtyStep step = new QtyStep(logic);
            FBComboBox<?> uom = ModuleParts.field(step, "cboUOM");
            FBTextFieldQuantity amount = ModuleParts.field(step, "moveQtyFormattedTextField");
            // With 10 on hand: 3 boxes (15) exceed it, 2 boxes (10) equal it and 0.4 box (2) is
            // within it, giving false, true, true.
            uom.setSelectedID(boxID);
            amount.setQuantity(new Quantity(3)); // 15 each
            valid[0] = step.isStepValid();
            amount.setQuantity(new Quantity(2)); // 10 each
            valid[1] = step.isStepValid();
            amount.setQuantity(new Quantity("0.4")); // 2 each
            valid[2] = step.isStepValid();
        });
        assertFalse(valid[0]);
        assertTrue(valid[1]);
        assertTrue(valid[2]);
    }

    @Test
    public void theDisplayUomConvertsTheRowsByThePartsUnitConversions() {
        cycle(1, 10, new Money("1.00"));
        UOMFPO box = new UOMFPO();
        box.setId(50);
        box.setCode("bx");
        box.setName("Box");
        box.setIntegral(true);
        // The Box and its conversion are put straight into the server's store under IDs 50 and 1,
        // with no updateUOM request.
        session.server.getStore().put(CacheListType.UOM.name(), 50, box);
        UOMConversionFPO toBoxes = new UOMConversionFPO();
        toBoxes.setFromUomId(1);
        toBoxes.setToUomId(50);
        toBoxes.setMultiply(1);
        // From UOM 1 to Box the conversion multiplies by 1 with factor 5, so 10 shows as 10 × 1 /
        // 5 = 2 boxes.
        toBoxes.setFactor(5);
        session.server.getStore().put(CacheListType.UOM_CONVERSION.name(), 1, toBoxes);
        InvQtyRowData.getSettings(at(1).getTracking()); // the columns, as the module builds its table
        InvQtyRowData row = new InvQtyRowData(at(1), null);
        row.setDisplayUOM(box); // as the module's Display UOM combo does
        // Column 1 holds the converted quantity and column 3 the display UOM's code.
        assertEquals(new Quantity(2), row.getRow()[1]);
        assertEquals("bx", row.getRow()[3]);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theAddWizardGetsOnlyThePartsTrackingTypesWhichSortInTheirOrder() {
        ArrayList<PartTrackingImpl> types = new ArrayList<>();
        for (String name : new String[] {"Serial", "Lot"}) {
            PartTrackingImpl type = new PartTrackingImpl();
            type.setName(name);
            // Serial gets sort order 2 and Lot gets 1, the reverse of the order in which they are
            // saved.
            type.setSortOrder(types.size() == 0 ? 2 : 1);
            type.setTrackingType(name.equals("Lot") ? PartTrackingTypeConst.TEXT : PartTrackingTypeConst.SERIAL_NUM);
            types.add(type);
        }
        EVEvent save = session.eveManager.createRequest("Part", "savePartTracking");
        save.addObject(KeyConst.PART_TRACKING_LIST, types);
        session.eveManager.sendAndWait(save);
        ArrayList<PartTracking> all = (ArrayList<PartTracking>) session.eveManager
                .sendAndWait(session.eveManager.createRequest("Part", "getPartTracking")).getObject(KeyConst.PART_TRACKING_LIST);
        all.sort(null); // as the tracking panels sort them
        // Lot comes first, so the natural order follows the sort order, not the save order.
        assertEquals("Lot", all.get(0).getName());
        PartFPO record = new PartFPO();
        record.setNum("LOT-1");
        record.setDescription("Lotted");
        record.setTypeId(10);
        record.setUomId(1);
        ClientPart part = new ClientPart();
        part.setPartFpo(record);
        // The part is saved with only Lot, the first type after sorting.
        part.setTrackingList(new ArrayList<>(all.subList(0, 1)));
        EVEvent update = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        part.save(update);
        // The saved part's ID is used to ask for only that part's tracking types.
        int partID = ((PartFPO) session.eveManager.sendAndWait(update).getObject(KeyConst.PART)).getId();
        EVEvent request = session.eveManager.createRequest("Part", "getPartTracking");
        request.add(KeyConst.PART_ID, partID);
        ArrayList<PartTracking> own = (ArrayList<PartTracking>) session.eveManager.sendAndWait(request).getObject(KeyConst.PART_TRACKING_LIST);
        // Only Lot comes back: with a part ID, getPartTracking answers the part's own types, while
        // without one it answered both.
        assertEquals(1, own.size());
        assertEquals("Lot", own.get(0).getName());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void anAutoNumberUsedUpIsKeptWithItsTrackingType() {
        PartTrackingImpl serial = new PartTrackingImpl();
        serial.setName("Serial");
        serial.setTrackingType(PartTrackingTypeConst.SERIAL_NUM);
        // The next value starts at SN-0001; updateNextValue must store the changed value for the
        // reread to give SN-0002.
        serial.setNextValue("SN-0001");
        EVEvent save = session.eveManager.createRequest("Part", "savePartTracking");
        save.addObject(KeyConst.PART_TRACKING_LIST, new ArrayList<>(Collections.singletonList(serial)));
        session.eveManager.sendAndWait(save);
        PartTrackingImpl saved = ((ArrayList<PartTrackingImpl>) session.eveManager
                .sendAndWait(session.eveManager.createRequest("Part", "getPartTracking")).getObject(KeyConst.PART_TRACKING_LIST)).get(0);

        // as the tracking panels send it after filling in the next value
        saved.setNextValue("SN-0002");
        EVEvent update = session.eveManager.createRequest("Inventory", "updateNextValue");
        update.addObject("tracking", saved);
        assertEquals(102, session.eveManager.sendAndWait(update).getMessageType());
        PartTrackingImpl reread = ((ArrayList<PartTrackingImpl>) session.eveManager
                .sendAndWait(session.eveManager.createRequest("Part", "getPartTracking")).getObject(KeyConst.PART_TRACKING_LIST)).get(0);
        assertEquals("SN-0002", reread.getNextValue());
    }

    @Test
    public void theAdminMayWorkInEveryLocationGroupAClerkOnlyInHisOwn() throws Exception {
        // as the consignment transfer wizard asks before it moves inventory
        EVEvent request = session.eveManager.createRequest("Inventory", "userHasAccess");
        request.add("LocationGroupID", 1);
        assertTrue(session.eveManager.sendAndWait(request).getBoolean("hasAccess"));
        // The admin session is closed and the field reassigned, so tearDown closes the clerk
        // session rather than the closed one.
        session.close();
        session = StandInSession.as("clerk");
        request = session.eveManager.createRequest("Inventory", "userHasAccess");
        // Group 99 is asked for the clerk, and the answer must be false.
        request.add("LocationGroupID", 99);
        assertFalse(session.eveManager.sendAndWait(request).getBoolean("hasAccess"));
    }
}
