/*
 * Checks location group saving, listing, searching, membership and the rules that refuse a save,
 * through a session logged in as the administrator. setUp opens a session and registers the user's
 * location group list and the full location group list, which the filter, the search panel and the
 * default group lookup read. The public static saveGroup and newGroup helpers are also used by the
 * location tests. Those tests get their group from newGroup, which saves a new group or, if the
 * save is refused, opens the stored group of that name.
 */
package com.peldatec.client.modules.locationgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.part.PartReorderFPO;
import com.dortevia.fbdata.setup.LocationGroup;
import com.dortevia.fbdata.setup.SysUserFPO;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.common.CacheListType;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.locationgroup.dialogs.OptionsDialog;
import com.peldatec.client.modules.locationgroup.filters.FBFilterLocationGroup;
import com.peldatec.client.modules.locationgroup.panels.LocationGroupSearchPanel;
import com.peldatec.common.data.locationgroup.LocationGroupObject;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.partreorder.PartReorder;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.eve.event.MesgConst;
import com.peldatec.util.KeyConst;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The location group jobs against the stand-in server: new group (with its default locations),
 * users assigned, search (by status too), open; then the save rules.
 */
public class LocationGroupModuleTest {

    /**
     * A new session per test, closed in tearDown.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // The lists LocationGroupModuleClient.registerSources registers.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP, "Location Group", "getUserLocationGroupList");
        // The full list of groups, besides the user's own list registered just above, each under
        // the handler that fills it.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.LOCATION_GROUP_ALL, "Location Group", "getEntireLocationGroupList");
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /** Saves the group as LocationGroupModuleClient.saveGroup sends it. */
    public static EVEvent saveGroup(StandInSession session, LocationGroupObject lgo) {
        // Builds the request in the same shape as the client's save.
        EVEvent event = session.eveManager.createRequest("Location Group", "updateGroup");
        // Only a new (id ≤ 0) active group asks the server to create its locations. The first test
        // shows such a new group gets 3 locations.
        if (lgo.getId() <= 0 && lgo.isActive()) {
            event.add("loc create", true);
        }
        // The cascade flag is sent on every save as 1.
        event.add("cascadeActivationChange", 1);
        event.addObject("group", lgo);
        return session.eveManager.sendAndWait(event);
    }

    /** The group of that name: saved new, or the one the server starts with (standin.properties). */
    public static LocationGroupObject newGroup(StandInSession session, String name) {
        LocationGroupObject lgo = new LocationGroupObject();
        // Fills the group's user list from the event manager, so the group is saved with every
        // user the client lists.
        lgo.populateUsers(session.eveManager);
        lgo.setName(name);
        EVEvent saved = saveGroup(session, lgo);
        // If the save is not a plain response (for example, the name is already taken by the group
        // the server starts with), the code falls back to searching the store.
        if (saved.getMessageType() == MesgConst.MSG_RESPONSE) {
            return (LocationGroupObject) saved.getObject("group");
        }
        // Looks through the stored location groups for one whose name equals the asked name
        // exactly, and opens it by id, so callers get the same full object a save returns.
        for (Object group : session.server.getStore().list(CacheListType.LOCATION_GROUP.name())) {
            if (name.equals(((LocationGroup) group).getName())) {
                EVEvent open = session.eveManager.createRequest("Location Group", "getLocationGroup");
                open.add("groupID", ((LocationGroup) group).getId());
                return (LocationGroupObject) session.eveManager.sendAndWait(open).getObject("group");
            }
        }
        // No saved group and no stored group of that name: callers get null.
        return null;
    }

    /**
     * Opens a group by id. The tests reopen a group this way to get the users and member lists the
     * server stores.
     */
    private LocationGroupObject open(int id) {
        EVEvent event = session.eveManager.createRequest("Location Group", "getLocationGroup");
        event.add("groupID", id);
        return (LocationGroupObject) session.eveManager.sendAndWait(event).getObject("group");
    }

    @Test
    public void newGroupsAreSavedListedSearchedAndGetDefaultLocations() throws Exception {
        LocationGroupObject west = newGroup(session, "West");
        LocationGroupObject east = newGroup(session, "East");
        // Ids come in save order: East, saved after West, gets the larger id.
        assertTrue(west.getId() > 0 && east.getId() > west.getId());

        // The first entry of the filter's list is East. Of the groups Main, West and East, it is
        // the one that sorts first by name.
        FBFilterLocationGroup filter = new FBFilterLocationGroup(false, true);
        assertEquals("East", filter.getList("", 0).get(0).getData().getName());

        EVEvent search = session.eveManager.createRequest("Location Group", "getLocationGroupSearchList");
        // "we" matches only West (not East or Main), so the group search matches part of the name.
        search.add("name", "we");
        assertEquals(1, session.eveManager.sendAndWait(search).getInt(KeyConst.RESULT_COUNT));

        EVEvent locations = session.eveManager.createRequest("Location", "getLocationList");
        locations.add("groupId", east.getId());
        // East was new and active when saved, so the server created 3 locations for it.
        assertEquals(3, session.eveManager.sendAndWait(locations).getInt(KeyConst.RESULT_COUNT));
    }

    @Test
    public void assignedUsersStayWithTheGroupAndKeepItActive() throws Exception {
        // Reopened so the users carry the server's view of membership before one is added.
        LocationGroupObject main = open(newGroup(session, "West").getId());
        LocationGroupObject.UserLocal clerk = main.getUsers().stream()
                .filter(user -> user.toString().equals("clerk")).findFirst().get();
        // Adds this group to the clerk's groups. The save sends the user list with that change.
        clerk.addLocGroup(main.getId());
        saveGroup(session, main);

        LocationGroupObject again = open(main.getId());
        // Rebuilds the member list from the users, so getMemeberList reflects the reloaded
        // membership.
        again.updateLists();
        assertEquals("[clerk]", again.getMemeberList().toString());

        again.setActive(false);
        // Making a group inactive while it has a member is refused with error code 12.
        assertEquals(12, saveGroup(session, again).getInt("errorCode"));
        LocationGroupObject blank = new LocationGroupObject();
        // "west " differs from "West" by case and a trailing space and is still refused as already
        // existing, so names are compared trimmed and ignoring case.
        blank.setName("west ");
        assertTrue(saveGroup(session, blank).getString("errorMessage").contains("already exists"));
    }

    /**
     * The admin made a member of a group named before the one the server starts with (Main) keeps
     * Main as his default group, which new orders take, until the User module chooses one for him.
     */
    @Test
    public void theAdminKeepsHisFirstGroupUntilADefaultIsChosen() throws Exception {
        LocationGroupObject east = newGroup(session, "East");
        for (LocationGroupObject.UserLocal user : east.getUsers()) {
            // User id 1 is the administrator, made a member of East here.
            if (user.getUserID() == 1) {
                user.addLocGroup(east.getId());
            }
        }
        saveGroup(session, east);
        // Reloads the registered lists so getDefaultLocationGroup reads the new membership, not
        // the lists fetched before the save.
        session.eveManager.getCacheFBData().registerList();
        // Membership alone does not change the default: it stays Main.
        assertEquals("Main", LocationGroupModuleClient.getDefaultLocationGroup(session.eveManager).getName());
        SysUserFPO admin = new SysUserFPO();
        admin.setId(1);
        admin.setUserName("admin");
        EVEvent user = session.eveManager.createRequest("User", "updateUser");
        user.addObject("User", admin);
        // The User module's member list with one entry for East. Once it is saved and the lists
        // are reloaded, East is the default group.
        user.addList("Member LGs", new ArrayList<>(List.of(new UserToLGItem(0, 1, east.getId(), "East", true))));
        session.eveManager.sendAndWait(user);
        session.eveManager.getCacheFBData().registerList();
        assertEquals("East", LocationGroupModuleClient.getDefaultLocationGroup(session.eveManager).getName());
    }

    /** The group lists every user the server holds: one made in the User module, with the group set there. */
    @Test
    public void aUserMadeInTheUserModuleIsAMemberOfTheGroupSetThere() throws Exception {
        LocationGroupObject west = newGroup(session, "West");
        SysUserFPO bob = new SysUserFPO();
        // A new user (no id set), saved with West in its member list.
        bob.setUserName("bob");
        EVEvent user = session.eveManager.createRequest("User", "updateUser");
        user.addObject("User", bob);
        user.addList("Member LGs", new ArrayList<>(List.of(new UserToLGItem(0, 0, west.getId(), "West", true))));
        session.eveManager.sendAndWait(user);
        LocationGroupObject again = open(west.getId());
        again.updateLists();
        // The group's members now include the user made in the User module, and that member again
        // blocks making the group inactive (code 12).
        assertEquals("[bob]", again.getMemeberList().toString());
        again.setActive(false);
        assertEquals(12, saveGroup(session, again).getInt("errorCode"));
    }

    /** A user saved or deleted in the User module is in or out of a new group's users at once, through the client's user list. */
    @Test
    public void aNewGroupOffersTheUsersAsTheyAreNow() throws Exception {
        // The list UserModuleClient.registerSources registers, which populateUsers reads.
        session.eveManager.getCacheFBData().registerList(CacheListTypeConst.USER, "User", "getListUser");
        // A user with first and last name, so the group lists the new user as "first last" rather
        // than by user name.
        SysUserFPO amy = new SysUserFPO();
        amy.setUserName("amy");
        amy.setFirstName("Amy");
        amy.setLastName("Jones");
        EVEvent user = session.eveManager.createRequest("User", "updateUser");
        user.addObject("User", amy);
        SysUserFPO saved = (SysUserFPO) session.eveManager.sendAndWait(user).getObject("User");
        LocationGroupObject group = new LocationGroupObject();
        group.populateUsers(session.eveManager);
        // The existing users first, then the new user by full name.
        assertEquals("[admin, clerk, Amy Jones]", group.getUsers().toString());

        EVEvent delete = session.eveManager.createRequest("User", "deleteUser");
        delete.add("User ID", saved.getId());
        // After the delete, populateUsers drops the user again, so the list is read fresh on each
        // call.
        session.eveManager.sendAndWait(delete);
        group.populateUsers(session.eveManager);
        assertEquals("[admin, clerk]", group.getUsers().toString());
    }

    @Test
    public void theSearchFindsTheGroupsOfTheStatusChosen() throws Exception {
        newGroup(session, "West");
        LocationGroupObject east = open(newGroup(session, "East").getId());
        east.setActive(false);
        // The inactive East is saved. The search below then has two active groups (the starting
        // group and West) and one inactive.
        assertEquals(102, saveGroup(session, east).getMessageType());

        LocationGroupSearchPanel search = new LocationGroupSearchPanel();
        // One count per status, indexed by the status id. The three cells assume ids 0 to 2.
        int[] rows = new int[3];
        session.onSwing(() -> {
            // init builds the panel's fields, so the status combo exists before the field is read.
            search.init(session.eveManager, "Location Group", "List");
            FBConstComboBox<?> status = (FBConstComboBox<?>) ModuleParts.field(search, "cboStatus");
            for (SearchStatusConst chosen : SearchStatusConst.values()) {
                // Each status is selected in turn and searched, and the table's row count is kept
                // under that status.
                status.setSelectedID(chosen.getId());
                search.executeSearch();
                rows[chosen.getId()] = search.getPagedSearchPanel().getTblModel().getRowCount();
            }
        });
        // the group the server starts with and West are active, East inactive
        assertEquals(3, rows[SearchStatusConst.ALL.getId()]);
        assertEquals(2, rows[SearchStatusConst.ACTIVE.getId()]);
        assertEquals(1, rows[SearchStatusConst.INACTIVE.getId()]);
    }

    /** Cancelling the options after choosing the other reorder type (Yes to removing the reorder points) keeps them. */
    @Test
    public void cancelledReorderTypeChangeKeepsTheReorderPoints() throws Exception {
        // An inventory part with one reorder level (reorder point 5, order up to 20), saved
        // through the Part handler.
        PartFPO record = new PartFPO();
        record.setNum("BOLT-10");
        record.setDescription("BOLT-10 description");
        record.setTypeId(PartTypeConst.INVENTORY.getId());
        record.setUomId(1);
        ClientPart bolt = new ClientPart();
        bolt.setPartFpo(record);
        PartReorderFPO level = new PartReorderFPO();
        level.setOrderUpToLevel(new Quantity(20));
        level.setReorderPoint(new Quantity(5));
        bolt.setPartReorder(new PartReorder());
        bolt.getPartReorder().addReorderLevel(new PartReorder.PartReorderLevel(level));
        EVEvent save = session.eveManager.createRequest("Part", "updatePart", "Part", "Edit");
        bolt.save(save);
        // load takes the saved reply, so bolt has its server id for the reload at the end.
        bolt.load(session.eveManager.sendAndWait(save));

        session.onSwing(() -> {
            OptionsDialog options = new OptionsDialog(session.frame, false, session.eveManager);
            // the stored setting loaded as the dialog loads it when shown (and hidden)
            options.setVisible(false);
            // Queues "Yes" for the question the radio button raises about removing reorder points,
            // before the click that asks it.
            session.answer("Yes");
            ((JRadioButton) ModuleParts.field(options, "locationGroupRadioButton")).doClick();
            // Cancel drops the change. Reloading the part finds its single reorder level still
            // there.
            Components.<AbstractButton>named(options, "LocGroupOptionsCancelbtn").doClick();
        });
        ClientPart opened = new ClientPart();
        opened.load(bolt.getId());
        assertEquals(1, opened.getPartReorder().getTableData(false).size());
    }
}
