/*
 * Runs the stock monitor the way the monitor module and its watch dialog do, against a session
 * whose server store is seeded with two parts at one location. Each test changes stock through
 * "cycleByLocation" requests sent on the session's event manager. It then reads the result back
 * through the Monitor's table rows, where column 0 holds a watch's level state, column 1 the part
 * number, column 3 the location group shown and column 4 the summed quantity. Swing work such as
 * the watch dialog, the module and its refresh timer runs inside session.onSwing.
 */
package com.peldatec.client.modules.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.inventory.PartSearchImpl;
import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.sdk.constants.LGSumTypeConst;
import com.dortevia.sdk.constants.SystemPropertyConst;
import com.jdc.components.JTable2;
import com.peldatec.common.CacheListType;
import com.peldatec.common.data.monitor.Monitor;
import com.peldatec.common.data.monitor.Watch;
import com.peldatec.common.data.user.UserToLGItem;
import com.peldatec.client.modules.ModuleParts;
import com.peldatec.client.modules.monitor.dialogs.EditWatchDialog;
import com.peldatec.common.swing.swingutil.parampanels.PPStringLocationGroupID;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The monitor's jobs through Monitor and Watch as the module and its watch dialog use them: new,
 * edit, delete, delete all and auto-create watches, and the state a watch shows.
 */
public class MonitorModuleTest {

    private StandInSession session;
    /**
     * Built in seed on the current session's event manager, so it must be rebuilt whenever the
     * session changes.
     */
    private Monitor monitor;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        seed();
    }

    /**
     * Puts parts P1 and P2 and location 1 into the store, then makes the Monitor; a test that
     * opens a new session calls this again so both come from that session.
     */
    private void seed() {
        for (int id = 1; id <= 2; id++) {
            session.server.getStore().put(CacheListType.PART.name(), id, new PartSearchImpl(id, "P" + id, "Part " + id, 10,
                    "ea", 1, true, false, "", false, false, false));
        }
        session.server.getStore().put(CacheListType.LOCATION.name(), 1, new LocationSearch(1, "Stock", "", "Main", 1,
                100, 0, 10, true, true));
        monitor = new Monitor(session.eveManager);
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    /**
     * Cycles qty of the part into location 1 at zero cost and waits for the reply; repeated calls
     * add up (3 then 4 gives 7).
     */
    private void add(int partID, int qty) {
        EVEvent request = session.eveManager.createRequest("Inventory", "cycleByLocation");
        request.add("Part ID", partID);
        request.add("LocationID", 1);
        request.add("Quantity", new Quantity(qty));
        request.add("Cost", Money.moneyZero);
        session.eveManager.sendAndWait(request);
    }

    /**
     * A watch on the part over all location groups, not yet saved; alert must be above critical
     * for setLevels to take them.
     */
    private Watch newWatch(int partID, int alert, int critical) {
        Watch watch = new Watch(session.eveManager);
        watch.setItemID(partID);
        watch.setStrID("P" + partID);
        watch.setLevels(new Quantity(alert), new Quantity(critical));
        watch.setLGSumTypeID(LGSumTypeConst.ALL.getId());
        return watch;
    }

    /**
     * With alert 10 and critical 5, 3 on hand gives state 2, 3+4=7 gives 1, and 7+3=10 gives 0, so
     * reaching the alert level clears the flag.
     */
    @Test
    public void aWatchFlagsItsPartBelowItsLevels() {
        add(1, 3);
        assertTrue(newWatch(1, 10, 5).save());
        List<Object[]> rows = monitor.getJTable2Data();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0)[0]);
        add(1, 4);
        assertEquals(1, monitor.getJTable2Data().get(0)[0]);
        add(1, 3);
        assertEquals(0, monitor.getJTable2Data().get(0)[0]);
    }

    @Test
    public void editDeleteAndDeleteAll() {
        Watch first = newWatch(1, 10, 5);
        first.save();
        newWatch(2, 10, 5).save();
        // Reads the watch back by the ID that save gave it, so the edit goes through a loaded copy
        // rather than the saved object.
        Watch loaded = monitor.getWatch(first.getId());
        assertTrue(loaded.setLevels(new Quantity(2), new Quantity(1)));
        assertTrue(loaded.save());
        assertEquals(new Quantity(2), monitor.getWatch(first.getId()).getAlertLevel());
        assertEquals(2, monitor.getJTable2Data().size());
        monitor.deleteWatch(first.getId());
        assertEquals(1, monitor.getJTable2Data().size());
        monitor.deleteAllWatches();
        assertTrue(monitor.getJTable2Data().isEmpty());
    }

    @Test
    public void autoCreateWatchesThePartsBelowTheLevel() {
        // Only P2 has stock (20), so the first call watches P1 alone; the second makes none
        // because P1 is already watched.
        add(2, 20);
        assertEquals(1, monitor.autoCreateWatches(0, false, 1));
        assertEquals("P1", monitor.getJTable2Data().get(0)[1]);
        assertEquals("Main", monitor.getJTable2Data().get(0)[3]);
        assertEquals(0, monitor.autoCreateWatches(0, false, 1));
        assertEquals(2, monitor.autoCreateWatches(2, true, 1));
    }

    /** The watch dialog takes " All" as its location group, and shows it again for the saved watch. */
    @Test
    public void theWatchDialogTakesAll() throws Exception {
        Watch watch = newWatch(1, 10, 5);
        // Starts from SELECTED so that choosing ALL in the dialog is a real change that the
        // reopened dialog must show.
        watch.setLGSumTypeID(LGSumTypeConst.SELECTED.getId());
        // The lambda runs on the Swing thread and cannot return a value, so the reopened dialog's
        // selection is passed out through this list.
        List<Integer> shown = new ArrayList<>();
        session.onSwing(() -> {
            // The dialog reads its lists from the client cache, which is registered here first.
            session.eveManager.getCacheFBData().registerList();
            EditWatchDialog dialog = new EditWatchDialog(session.frame, watch);
            ((PPStringLocationGroupID) ModuleParts.field(dialog, "cboLocationGroup")).setSelectedID(LGSumTypeConst.ALL.getId());
            assertTrue(dialog.saveData());
            dialog.dispose();
            EditWatchDialog reopened = new EditWatchDialog(session.frame, monitor.getWatch(watch.getId()));
            shown.add(((PPStringLocationGroupID) ModuleParts.field(reopened, "cboLocationGroup")).getSelectedID());
            reopened.dispose();
        });
        assertEquals(LGSumTypeConst.ALL.getId(), (int) shown.get(0));
        assertEquals("All", monitor.getJTable2Data().get(0)[3]);
    }

    /** Auto-create over All and over Mine: All sums every group, Mine those the user works in. */
    @Test
    public void allAndMineSumTheirGroups() throws Exception {
        // Closes the admin session and opens the clerk's, then seeds again so the parts, the
        // location and the Monitor belong to the clerk's session.
        session.close();
        session = StandInSession.as("clerk");
        seed();
        session.server.getStore().put(CacheListType.LOCATION.name(), 2, new LocationSearch(2, "East", "", "East", 2,
                101, 0, 10, true, true));
        // The clerk works only in the East group, which holds location 2.
        session.server.getStore().put("USER_LOCATION_GROUPS", 2, new ArrayList<>(List.of(new UserToLGItem(2, 2, "East"))));
        // P1 ends with 3 at location 1 and 4 at location 2; P2 has 20 at location 1.
        add(1, 3);
        EVEvent request = session.eveManager.createRequest("Inventory", "cycleByLocation");
        request.add("Part ID", 1);
        request.add("LocationID", 2);
        request.add("Quantity", new Quantity(4));
        request.add("Cost", Money.moneyZero);
        session.eveManager.sendAndWait(request);
        add(2, 20);
        // P2's 20 are in a group the clerk does not work in
        assertEquals(2, monitor.autoCreateWatches(0, false, LGSumTypeConst.MINE.getId()));
        // Under All one more watch is made; row 2 shows it summing P1 over every group, 3+4=7,
        // while row 0's Mine watch counts only location 2's 4.
        assertEquals(1, monitor.autoCreateWatches(0, false, LGSumTypeConst.ALL.getId()));
        List<Object[]> rows = monitor.getJTable2Data();
        assertEquals("Mine", rows.get(0)[3]);
        assertEquals(new Quantity(4), rows.get(0)[4]);
        assertEquals("All", rows.get(2)[3]);
        assertEquals(new Quantity(7), rows.get(2)[4]);
    }

    @Test
    public void levelsAndPartAreRequired() {
        Watch watch = newWatch(1, 10, 5);
        // Equal alert and critical levels are refused, and the earlier alert level of 10 is kept.
        assertFalse(watch.setLevels(new Quantity(5), new Quantity(5)));
        assertEquals(new Quantity(10), watch.getAlertLevel());
        watch.setItemID(0);
        // Queues the answer to the message that the save without a part shows, so the save can
        // return false without blocking.
        session.answer("OK");
        assertFalse(watch.save());
    }

    /** The auto refresh, on its timer, refreshes the watch table on the Swing thread. */
    @Test
    public void theAutoRefreshRefreshesOnTheSwingThread() throws Exception {
        // Turns on auto refresh at rate 1 before the module is made; the finally block clears both
        // properties so later tests start without them.
        System.setProperty(SystemPropertyConst.MONITOR_AUTO_REFRESH.getName(), "true");
        System.setProperty(SystemPropertyConst.MONITOR_REFRESH_RATE.getName(), "1");
        try {
            MonitorModuleClient module = session.module(MonitorModuleClient.class);
            // The table listener adds from whatever thread fires it while the test thread reads,
            // hence a thread-safe list.
            List<Boolean> onSwing = new CopyOnWriteArrayList<>();
            session.onSwing(() -> {
                ModuleParts.show(session.frame, module);
                module.activateModule();
                ((JTable2) ModuleParts.field(module, "watchListTable")).getModel()
                        .addTableModelListener(e -> onSwing.add(SwingUtilities.isEventDispatchThread()));
            });
            // Gives the refresh timer time to fire at least once before the module is deactivated
            // and the results are checked.
            Thread.sleep(2500);
            session.onSwing(module::deactivateModule);
            assertFalse(onSwing.isEmpty());
            // Any refresh that fired off the Swing thread would have added false.
            assertFalse(onSwing.contains(false));
        } finally {
            System.clearProperty(SystemPropertyConst.MONITOR_AUTO_REFRESH.getName());
            System.clearProperty(SystemPropertyConst.MONITOR_REFRESH_RATE.getName());
        }
    }
}
