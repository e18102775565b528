/*
 * Checks location saving, searching, opening, deleting, auto-creation and sort order through a
 * session logged in as the administrator, along with the rules that protect default, last active
 * and stocked locations. setUp opens a new session and gets a group named West for each test, and
 * tearDown closes the session. The private save, location and request helpers build requests
 * shaped as the client module sends them, so each test only picks the data and reads the reply's
 * objects, error code or message. Steps that touch Swing components run inside session.onSwing.
 */
package com.peldatec.client.modules.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationFPO;
import com.dortevia.fbo.Tag;
import com.dortevia.fbo.inventory.InvQty;
import com.dortevia.fbo.impl.tracking.TagImpl;
import com.dortevia.sdk.constants.LocationTypeConst;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.location.dialogs.LocationTreeDialog;
import com.peldatec.client.modules.locationgroup.LocationGroupModuleTest;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.fb.util.ClientUtil;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The location jobs against the stand-in server: new, save, search, open, delete, auto create and
 * sort order; then the active and default guards and the save rules.
 */
public class LocationModuleTest {

    /**
     * One session per test. setUp replaces it and tearDown closes it, so nothing a test saves
     * carries over to the next test.
     */
    private StandInSession session;
    /**
     * The group that location() puts every location into. defaultAndLastActiveLocationsAreGuarded
     * and the sort tree test also look up its own locations through its id.
     */
    private LocationGroupObject group;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // newGroup returns the saved West group, or the existing group of that exact name if the
        // save is refused. Either way, every test has a group with a real id.
        group = LocationGroupModuleTest.newGroup(session, "West");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Saves the location as LocationModuleClient.saveData sends it. */
    private EVEvent save(LocationFPO location, long tagNum, boolean cascade) {
        // The tag carries only the number the caller passes. Tests that do not look at the tag
        // pass 0.
        Tag tag = new TagImpl();
        tag.setNum(tagNum);
        EVEvent event = session.eveManager.createRequest("Location", "updateLocation");
        event.addObject("location", location);
        // When true, saving a location in an inactive group also asks the server to activate the
        // group. anInactiveGroupIsActivatedOnlyWhenAsked shows that without it the save comes back
        // with error code 13.
        event.add("cascadeActivationChange", cascade);
        event.addObject("tag", tag);
        // Callers read the reply's "location" object for the saved id, or its "errorMessage" and
        // "errorCode" when the save is refused.
        return session.eveManager.sendAndWait(event);
    }

    private LocationFPO location(String name) {
        LocationFPO location = new LocationFPO();
        // Defaults are filled in first, so the name, group, type and active flag set below are the
        // values the location is saved with.
        location.setDefaultValues();
        location.setName(name);
        location.setLocationGroupId(group.getId());
        // Stock type, the type getLastActiveLocationID is asked about in the guard test.
        location.setTypeId(LocationTypeConst.STOCK.getId());
        location.setActiveFlag(true);
        return location;
    }

    private EVEvent request(String method, String key, int value) {
        // Sends one integer under the given key. The tests use it for getLocationDetails and
        // deleteLocation, both keyed by "id".
        EVEvent event = session.eveManager.createRequest("Location", method);
        event.add(key, value);
        return session.eveManager.sendAndWait(event);
    }

    /** A location the module's New form saves as it stands holds stock that counts to pick (SalesPoint's check). */
    @Test
    public void aNewLocationsStockCanBePicked() throws Exception {
        LocationModuleClient module = session.module(LocationModuleClient.class);
        // Showing the module, activating it and clicking New all touch Swing components, so they
        // run together on the event thread.
        session.onSwing(() -> {
            com.peldatec.client.modules.ModuleParts.show(session.frame, module);
            module.activateModule();
            com.peldatec.client.modules.ModuleParts.click(module, "newButton");
        });
        // Reads the module's private locationFPO field, the object that New filled in, by name.
        LocationFPO form = com.peldatec.client.modules.ModuleParts.field(module, "locationFPO");
        // All three flags must be set on the form New produces. A location missing any one of them
        // would not hold pickable, available and receivable stock.
        assertTrue(form.isPickable() && form.isCountedAsAvailable() && form.isReceivable());
    }

    @Test
    public void newLocationsAreSavedSearchedOpenedAndDeleted() {
        // The next free tag number. After the save, isTagNumUnique reports it as taken, which
        // shows the save stored the tag under that number.
        long tag = ClientUtil.getNextTagNum();
        // The reply's location carries the id the server gave it, which the details and delete
        // requests below are keyed by.
        LocationFPO shelf = (LocationFPO) save(location("Shelf A"), tag, false).getObject("location");
        assertFalse(ClientUtil.isTagNumUnique(tag));
        // A second location whose name also contains "shelf", so the search below has two matches.
        save(location("Shelf B"), ClientUtil.getNextTagNum(), false);

        EVEvent search = session.eveManager.createRequest("Location", "getLocationList");
        // The lowercase "shelf" matches both "Shelf A" and "Shelf B", giving a count of 2. The
        // name search is a case-insensitive match on part of the name.
        search.add("name", "shelf");
        assertEquals(2, session.eveManager.sendAndWait(search).getInt(KeyConst.RESULT_COUNT));
        // Opening the location returns its tag alongside it, under "tag".
        EVEvent details = request("getLocationDetails", "id", shelf.getId());
        assertEquals(tag, ((Tag) details.getObject("tag")).getNum());
        // a saved tag has its ID, so saving the location again skips the new-tag uniqueness check
        assertTrue(((Tag) details.getObject("tag")).getTagID() > 0);

        // After a delete that raised no exception, opening the same id fails. The location is
        // gone, not just hidden.
        assertFalse(request("deleteLocation", "id", shelf.getId()).isMessageException());
        assertTrue(request("getLocationDetails", "id", shelf.getId()).isMessageException());
    }

    @Test
    public void defaultAndLastActiveLocationsAreGuarded() {
        EVEvent search = session.eveManager.createRequest("Location", "getLocationList");
        // Looks for the group's own Stock location, one of the locations created with the group
        // when newGroup saved it.
        search.add("name", "Stock");
        search.add("groupId", group.getId());
        // The first search result is taken as the group's Stock location. The assertion that
        // follows checks it is the default.
        int stockId = ((java.util.List<com.dortevia.fbdata.setup.LocationSearch>) session.eveManager.sendAndWait(search)
                .getObject(KeyConst.SEARCH_RESULTS)).get(0).getId();
        LocationFPO stock = (LocationFPO) request("getLocationDetails", "id", stockId).getObject("location");
        assertTrue(stock.isDefaultFlag());

        // Asks for the group's last active location of Stock type. The group's Stock location is
        // expected, since the test saved no other stock location there.
        EVEvent last = session.eveManager.createRequest("Location", "getLastActiveLocationID");
        last.add("locGroupID", group.getId());
        last.add("locTypeID", LocationTypeConst.STOCK.getId());
        assertEquals(stockId, session.eveManager.sendAndWait(last).getInt("id"));

        // Turning off the default location is refused on save, and deleting it is refused with the
        // same reason.
        stock.setActiveFlag(false);
        assertTrue(save(stock, 0, false).getString("errorMessage").contains("default location"));
        assertTrue(request("deleteLocation", "id", stockId).getString("errorMessage").contains("default location"));
    }

    @Test
    public void aLocationHoldingInventoryIsNotMadeInactiveOrDeleted() {
        // Tag number 0: this test does not look at the tag.
        LocationFPO bin = (LocationFPO) save(location("Bin 7"), 0, false).getObject("location");
        // Puts a tag holding 5 at the new bin straight into the store under TAG with id 1, so the
        // server sees inventory at the location without any inventory request being made.
        com.dortevia.fbo.impl.LocationImpl where = new com.dortevia.fbo.impl.LocationImpl();
        where.setLocationID(bin.getId());
        TagImpl stock = new TagImpl();
        stock.setTagID(1);
        stock.setLocation(where);
        stock.setQuantity(new com.peldatec.util.Quantity(5));
        session.server.getStore().put("TAG", 1, stock);

        // With 5 held at the bin, both turning it inactive and deleting it are refused with a
        // message about the inventory it holds.
        bin.setActiveFlag(false);
        assertTrue(save(bin, 0, false).getString("errorMessage").contains("holds inventory"));
        assertTrue(request("deleteLocation", "id", bin.getId()).getString("errorMessage").contains("holds inventory"));
    }

    /** A location's Inventory tab lists what it holds, each part's rows as Inventory shows them. */
    @Test
    public void aLocationsInventoryListsWhatItHolds() {
        LocationFPO bin = (LocationFPO) save(location("Bin 8"), 0, false).getObject("location");
        // Part 1 (P100) has to be in the store before the Inventory handler can cycle stock of it.
        session.server.getStore().put(CacheListType.PART.name(), 1, new PartSearchImpl(1, "P100", "Bolt", 10, "ea", 1,
                true, false, "", false, false, false));
        // Cycle count of 6 P100 at 1.00 into the bin, sent under the keys the Inventory module
        // uses.
        EVEvent add = session.eveManager.createRequest("Inventory", "cycleByLocation");
        add.add("Part ID", 1);
        add.add("LocationID", bin.getId());
        add.add("Quantity", new Quantity(6));
        add.add("Cost", new Money("1.00"));
        session.eveManager.sendAndWait(add);
        // The details reply lists what the location holds under "invQtyList": one row for P100
        // with 6 on hand.
        List<?> held = (List<?>) request("getLocationDetails", "id", bin.getId()).getObject("invQtyList");
        assertEquals(1, held.size());
        assertEquals("P100", ((InvQty) held.get(0)).getPart().getNum());
        assertEquals(new Quantity(6), ((InvQty) held.get(0)).getQtyOnHand());
    }

    @Test
    public void anInactiveGroupIsActivatedOnlyWhenAsked() {
        group.setActive(false);
        // Clears the group's users before making it inactive. The group tests show that a group
        // with a member is refused as inactive (error code 12).
        group.getUsers().clear();
        LocationGroupModuleTest.saveGroup(session, group);
        // The first save without cascade is refused with code 13. The same location saved with
        // cascade then goes through, so the name "Bin 1" is taken.
        assertEquals(13, save(location("Bin 1"), 0, false).getInt("errorCode"));
        assertFalse(save(location("Bin 1"), 0, true).isMessageException());
        // "bin 1" differs from the saved "Bin 1" only in case and is refused as already existing,
        // so location names in a group are compared ignoring case.
        assertTrue(save(location("bin 1"), 0, false).getString("errorMessage").contains("already exists"));
    }

    @Test
    public void autoCreateNamesEveryCombinationAndSortTreeListsThem() throws Exception {
        EVEvent event = session.eveManager.createRequest("Location", "autoCreateLocations");
        // Two values on level 1 starting at A and three on level 2 starting at 1, with levels 3
        // and 4 unused: 2 × 3 = 6 names, A1 to B3.
        event.add("Level 1 Num", 2);
        event.add("Level 2 Num", 3);
        event.add("Level 3 Num", 0);
        event.add("Level 4 Num", 0);
        event.add("Level 1 Start", "A");
        event.add("Level 2 Start", "1");
        event.add("Location Type", LocationTypeConst.STOCK.getId());
        // The group id travels under the key "location".
        event.add("location", group.getId());
        assertFalse(session.eveManager.sendAndWait(event).isMessageException());
        // Sending the same request a second time fails because all six names already exist.
        assertTrue(session.eveManager.sendAndWait(event).isMessageException());

        EVEvent tree = session.eveManager.createRequest("Location", "getSortTree");
        TreeNode root = (TreeNode) ((DefaultTreeModel) session.eveManager.sendAndWait(tree).getObject("SortTreeData")).getRoot();
        // The starting group (standin.properties) comes first, then this test's group.
        TreeNode groupNode = root.getChildAt(root.getChildCount() - 1);
        assertEquals("West", groupNode.toString());
        // 9 children = the group's 3 default locations plus the 6 auto-created ones. The last
        // child is B3, the last combination.
        assertEquals(9, groupNode.getChildCount());
        assertEquals("B3", groupNode.getChildAt(8).toString());
    }

    /** OK on a reordering that could not be sent (the connection dropped) tells the user and keeps the reordering to save. */
    @Test
    public void aSortOrderNotSentIsNotTakenAsSaved() throws Exception {
        save(location("Shelf A"), 0, false);
        // The dialog is built on the session's event manager, so its OK sends through the
        // connection that is dropped below.
        LocationTreeDialog dialog = new LocationTreeDialog(session.frame, session.eveManager);
        session.onSwing(() -> {
            // loads the tree, as showing the dialog does
            dialog.setVisible(false);
            JTree tree = ModuleParts.field(dialog, "treSort");
            // Selects the last row and moves it up, which changes the order and sets the dialog's
            // modified flag.
            tree.setSelectionRow(tree.getRowCount() - 1);
            ModuleParts.click(dialog, "btnMoveUp");
        });
        // Drops the connection before OK, so the sort order request cannot reach the server.
        session.eveManager.requestDisconnect();
        session.onSwing(() -> ModuleParts.click(dialog, "btnOK"));
        // The collected messages are the failure text, so a failed check shows everything the user
        // was told.
        assertTrue(session.messages.toString(), session.messages.stream().anyMatch(m -> m.contains("Sort order not saved")));
        // modified must still be true, so the reordering is not treated as saved and can be saved
        // later.
        assertTrue(ModuleParts.<Boolean>field(dialog, "modified"));
    }
}
