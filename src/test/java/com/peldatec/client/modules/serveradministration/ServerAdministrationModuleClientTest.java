/*
 * Drives the server administration module's connection list, log-off button and connection
 * settings against a test server session, with extra logged-in clients acting as other users. Each
 * test gets a fresh admin session and module from the setup method. Every extra client opened
 * through login is recorded so the teardown closes it before the session itself. Clicks run on the
 * Swing thread and are followed by an empty Swing task, so the button's handlers have finished
 * before the test reads the table. Replies that arrive on their own are polled for with a bounded
 * wait.
 */
package com.peldatec.client.modules.serveradministration;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.textfield.FBTextFieldInt;
import com.peldatec.client.modules.OtherClient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.Settings;
import standin.server.StandInSession;

/**
 * Server administration against the stand-in: the stand-in's own connections listed, one logged
 * off, the connection settings saved (and refused with no inactivity time), one login per user.
 */
public class ServerAdministrationModuleClientTest {

    private StandInSession session;
    private ServerAdministrationModuleClient module;
    /**
     * Clients opened by login, closed in close() ahead of the session.
     */
    private final List<OtherClient> others = new ArrayList<>();

    /**
     * Logs a second client in as a user from the session's settings, using that user's stored
     * password. The test fails at once if the login is refused, and the client is recorded for
     * teardown.
     */
    private OtherClient login(String username) {
        Settings.User user = session.settings.getUser(username);
        OtherClient other = new OtherClient(session, user.name(), user.password());
        assertTrue(other.loggedIn);
        others.add(other);
        return other;
    }

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(ServerAdministrationModuleClient.class);
    }

    @After
    public void close() throws Exception {
        for (OtherClient other : others) {
            other.close();
        }
        session.close();
    }

    private FBTable connections() {
        return named(module, "tblConnections");
    }

    /**
     * Looks the button up in the module and on its toolbar, and clicks whichever the module had
     * first, so one helper serves both places.
     */
    private void click(String name) throws Exception {
        AbstractButton button = named(module, name);
        AbstractButton onToolBar = named(module.getToolBar(), name);
        session.onSwing((button != null ? button : onToolBar)::doClick);
        // An empty task queued behind the click lets anything the click itself queued on the Swing
        // thread run before the caller asserts.
        session.onSwing(() -> { });
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds, and returns quietly when time runs out,
     * so the assertion that follows is what reports a timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void listsTheOpenConnectionsAndLogsOneOff() throws Exception {
        OtherClient clerk = login("clerk");
        session.onSwing(module::activateModule);
        // Two rows: the admin session's own connection, then clerk's at row 1.
        assertEquals(2, connections().getRowCount());
        assertEquals("clerk", connections().getModel().getValueAt(1, 0));

        session.onSwing(() -> connections().setRowSelectionInterval(1, 1));
        // The log-off confirmation is answered Yes in advance, before the click raises it.
        session.answer("Yes");
        click("btnLogOff");
        assertEquals(1, connections().getRowCount());
        assertEquals("admin", connections().getModel().getValueAt(0, 0));
        // The logged-off client learns of it asynchronously, so the test waits for that client's
        // first message.
        waitFor(() -> !clerk.messages.isEmpty());
        assertTrue(clerk.messages.toString(), clerk.messages.get(0).toString().contains("logged you out"));

        // A new clerk connection only appears in the list after Refresh.
        login("clerk");
        click("btnRefresh");
        assertEquals(2, connections().getRowCount());
    }

    @Test
    public void settingsAreSavedAndNeedAnInactivityTime() throws Exception {
        session.onSwing(module::activateModule);
        FBTextFieldInt minutes = named(module, "FBServerAdminServerInactivityTimetxt");
        // A zero inactivity time must be refused on Save, with the refusal arriving as the
        // session's first message.
        session.onSwing(() -> minutes.setText("0"));
        click("btnSave");
        waitFor(() -> !session.messages.isEmpty());
        assertTrue(session.messages.toString(),
                session.messages.get(0).contains("Client Inactivity Time limit must be greater than zero."));

        session.onSwing(() -> {
            minutes.setText("30");
            ((JCheckBox) named(module, "chkSingleLogin")).setSelected(true);
        });
        click("btnSave");
        // A valid save leaves the controller with no unsaved changes, and reloading the data shows
        // the stored 30 minutes.
        assertFalse(module.getController().isModified());
        session.onSwing(() -> module.loadData(1));
        assertEquals(30, minutes.getInt());

        // one login per user: a second login of clerk logs the first one off
        OtherClient first = login("clerk");
        // After the second clerk login the list still holds two rows, admin and one clerk, because
        // the first clerk connection was dropped.
        login("clerk");
        waitFor(() -> !first.messages.isEmpty());
        assertTrue(first.messages.toString(), first.messages.get(0).toString().contains("logged in elsewhere"));
        click("btnRefresh");
        assertEquals(2, connections().getRowCount());
    }
}
