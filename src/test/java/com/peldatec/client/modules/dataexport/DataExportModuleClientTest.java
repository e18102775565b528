/*
 * Drives the data export module through an admin StandInSession. setUp places the module in the
 * frame, shows it and activates it before every test. Queries are written by clicking New, filling
 * the name, description and SQL fields, and clicking Save. Every component is reached through
 * find, which searches the right pane, then the whole module, then its tool bar, for a given name
 * and type. Server refusals do not escape click; they land in session.messages, which the tests
 * read. Other tests cover a query over a saved carrier, the server log level round trip, and the
 * support login against a local HTTP server.
 */
package com.peldatec.client.modules.dataexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldatec.client.modules.dataexport.panels.DataExportSearchPanel;
import com.dortevia.fbdata.general.DataExport;
import com.jidesoft.editor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The data export module's jobs against the stand-in server: new, save, search, open, run a query
 * on the records, tables, delete; then the rules the server keeps.
 */
public class DataExportModuleClientTest {

    private StandInSession session;
    private DataExportModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        module = session.module(DataExportModuleClient.class);
        session.onSwing(() -> {
            // shown as the client shows the open module, so that its errors show
            session.frame.setContentPane(module);
            session.frame.pack();
            session.frame.setVisible(true);
            // Activated only once the module is in the visible frame.
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void savesSearchesOpensRunsAndDeletesQueries() throws Exception {
        saveNew("Carriers", "all carriers", "SELECT NAME FROM DATA_EXPORT");
        saveNew("Names", "saved query names", "SELECT NAME, DESCRIPTION FROM DATA_EXPORT ORDER BY NAME");
        DataExportSearchPanel search = find("pnlSearch", DataExportSearchPanel.class);
        session.onSwing(search::executeSearch);
        assertEquals(2, search.getPagedSearch().getTblModel().getRowCount());

        // Row 1 of the search is taken as Names, so the search lists Carriers first.
        DataExport names = search.getPagedSearch().getTblModel().getRow(1).getDataExport();
        session.onSwing(() -> module.loadData(names.getId()));
        assertEquals("SELECT NAME, DESCRIPTION FROM DATA_EXPORT ORDER BY NAME", find("txtSql", CodeEditor.class).getText());

        // Names reads DATA_EXPORT itself, ordered by name. Row 0 is therefore Carriers, and row
        // 1's second column holds the Names query's own description.
        click("btnSqlRun");
        JTable table = find("table", JTable.class);
        assertEquals(2, table.getRowCount());
        assertEquals("Carriers", table.getValueAt(0, 0));
        assertEquals("saved query names", table.getValueAt(1, 1));
        session.onSwing(() -> find("txtSql", CodeEditor.class).setText("SELECT NAME FROM DATA_EXPORT"));
        click("btnSqlRun");
        click("btnSqlBack");
        // After a different query is typed and run, Back must restore the SQL of the query run
        // before it, not the one just typed.
        assertEquals("SELECT NAME, DESCRIPTION FROM DATA_EXPORT ORDER BY NAME", find("txtSql", CodeEditor.class).getText());

        // A second module taken from the session is activated to read the table list, which must
        // offer DATA_EXPORT.
        DataExportModuleClient reopened = session.module(DataExportModuleClient.class);
        session.onSwing(reopened::activateModule);
        ListModel<?> tables = find(reopened, "lstTables", JList.class).getModel();
        boolean listed = false;
        for (int i = 0; i < tables.getSize(); i++) {
            listed |= "DATA_EXPORT".equals(tables.getElementAt(i));
        }
        assertTrue(listed);

        // The delete confirmation is answered Yes before the click, so the delete goes through and
        // one saved query remains.
        session.answer("Yes");
        click("btnDelete");
        session.onSwing(search::executeSearch);
        assertEquals(1, search.getPagedSearch().getTblModel().getRowCount());
    }

    @Test
    public void serverRefusesQueriesWithoutNameOrThatChangeData() throws Exception {
        // An empty name is refused. The message shows up in session.messages because click catches
        // the failure.
        saveNew("", "no name", "SELECT 1 FROM DATA_EXPORT");
        assertTrue(session.messages.toString(), session.messages.toString().contains("must have a name"));

        saveNew("Once", "", "SELECT NAME FROM DATA_EXPORT");
        // The two names differ only in case, yet the second one is refused, so uniqueness ignores
        // case.
        saveNew("once", "", "SELECT NAME FROM DATA_EXPORT");
        assertTrue(session.messages.toString(), session.messages.toString().contains("already exists"));

        // Cleared so that the next check sees only the run's message.
        session.messages.clear();
        session.onSwing(() -> find("txtSql", CodeEditor.class).setText("DELETE FROM DATA_EXPORT"));
        click("btnSqlRun");
        assertTrue(session.messages.toString(), session.messages.toString().contains("must start with SELECT"));
        // No result exists after the refused run, so CSV export stays disabled.
        assertFalse(find("btnExportCsv", AbstractButton.class).isEnabled());
    }

    /** A saved carrier keeps two kinds of record of one table name (its details and its list row); queries still run. */
    @Test
    public void queriesRunOnceACarrierIsSaved() throws Exception {
        // The carrier is saved directly with an updateCarrier request. A query over CARRIER must
        // then return its name in the first cell.
        com.dortevia.fbo.impl.CarrierImpl carrier = new com.dortevia.fbo.impl.CarrierImpl();
        carrier.setName("Truck");
        carrier.setActiveFlag(true);
        EVEvent save = session.eveManager.createRequest("Carrier", "updateCarrier");
        save.addObject(KeyConst.CARRIER, carrier);
        session.eveManager.sendAndWait(save);
        saveNew("Carriers", "", "SELECT NAME FROM CARRIER");
        click("btnSqlRun");
        assertEquals(session.messages.toString(), "Truck", find("table", JTable.class).getValueAt(0, 0));
    }

    /** The options' server logging level: saved on the server and read back (the dialog's slider). */
    @Test
    public void optionsSaveAndReadTheServersLogLevel() {
        EVEvent save = session.eveManager.createRequest("Server", "saveLogLevel");
        save.add(KeyConst.LOG_LEVEL, "DEBUG");
        // The false argument is passed to every sendAndWait call in this test. The level is set to
        // DEBUG and read back, then the same request is reused with the key set again to send
        // INFO.
        session.eveManager.sendAndWait(save, false);
        EVEvent level = session.eveManager.sendAndWait(session.eveManager.createRequest("Server", "getLogLevel"), false);
        assertEquals("DEBUG", level.getString(KeyConst.LOG_LEVEL));
        save.add(KeyConst.LOG_LEVEL, "INFO");
        session.eveManager.sendAndWait(save, false);
    }

    /** The support login sends the password in the request body, not in the address; a "Valid" answer logs in. */
    @Test
    public void supportLoginSendsThePasswordInTheBody() throws Exception {
        List<String> sent = new ArrayList<>();
        // A local HTTP server on a free port records each request's path and body. It answers 200
        // with the body Valid, whose five bytes match the declared length.
        com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            sent.add(exchange.getRequestURI().toString());
            sent.add(new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("Valid".getBytes());
            exchange.close();
        });
        web.start();
        // Set before the dialog is built and cleared in finally, so that the login goes to the
        // local server and later tests do not see the property.
        System.setProperty("WebServiceBaseUrl", "http://127.0.0.1:" + web.getAddress().getPort());
        try {
            com.peldatec.client.modules.dataexport.dialogs.OptionsDialog options = new com.peldatec.client.modules.dataexport.dialogs.OptionsDialog(module);
            List<Component> found = new ArrayList<>();
            session.onSwing(() -> {
                // The three names are collected in this order. Found index 0 is the user name
                // field, 1 the password field and 2 the login button.
                collect(options.getContentPane(), "txtUsername", found);
                collect(options.getContentPane(), "txtPassword", found);
                collect(options.getContentPane(), "btnLogin", found);
                ((JTextComponent) found.get(0)).setText("helper");
                ((JTextComponent) found.get(1)).setText("s3cret");
                ((AbstractButton) found.get(2)).doClick();
            });
            // The path must be exactly /support/login. The password travels in the form body,
            // after a leading c= field, with name and pass last.
            assertEquals("/support/login", sent.get(0));
            assertTrue(sent.get(1), sent.get(1).startsWith("c=") && sent.get(1).endsWith("&name=helper&pass=s3cret"));
            // A Valid answer must leave the module marked as logged in to support.
            assertTrue(module.isSupportLoggedIn());
        } finally {
            System.clearProperty("WebServiceBaseUrl");
            web.stop(0);
        }
    }

    private void saveNew(String name, String description, String sql) throws Exception {
        // New starts a fresh query. The three fields are filled on the Swing thread before Save is
        // clicked.
        click("btnNew");
        session.onSwing(() -> {
            find("txtName", JTextComponent.class).setText(name);
            find("txtDesc", JTextComponent.class).setText(description);
            find("txtSql", CodeEditor.class).setText(sql);
        });
        click("btnSave");
    }

    /** Presses a button of the module as the user does; a failure the server reports ends the job. */
    private void click(String name) throws Exception {
        try {
            // Only InvocationTargetException is caught here; any other exception still fails the
            // test.
            session.onSwing(() -> find(name, AbstractButton.class).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }

    private <T> T find(String name, Class<T> type) {
        return find(module, name, type);
    }

    /**
     * Matches are gathered from the right pane, then the whole module, then the tool bar, so a
     * component may be listed twice. The first match of the wanted type wins, and finding none
     * raises an AssertionError.
     */
    private static <T> T find(DataExportModuleClient module, String name, Class<T> type) {
        List<Component> found = new ArrayList<>();
        // the query's own fields first: the search panel has fields of the same names
        collect(find("pnlRightPane", Container.class, module), name, found);
        collect(module, name, found);
        collect(module.getToolBar(), name, found);
        for (Component component : found) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        throw new AssertionError("no " + name);
    }

    private static Container find(String name, Class<Container> type, Container in) {
        List<Component> found = new ArrayList<>();
        collect(in, name, found);
        // Returns the first component of that name under the given container. get(0) throws
        // IndexOutOfBoundsException when there is none.
        return (Container) found.get(0);
    }

    /**
     * Searches depth first. A match is added before its own children are searched, and the search
     * continues below a match, so nested components with the same name are all collected.
     */
    private static void collect(Container container, String name, List<Component> found) {
        for (Component component : container.getComponents()) {
            if (name.equals(component.getName())) {
                found.add(component);
            }
            if (component instanceof Container child) {
                collect(child, name, found);
            }
        }
    }
}

