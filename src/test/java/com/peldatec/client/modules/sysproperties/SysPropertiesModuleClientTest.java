/*
 * Drives the system properties module through the names it gives its controls. Each test gets a
 * new admin session with an activated module from open, and close ends that session after every
 * test. The helpers type into named text fields and click named buttons on the event thread; add,
 * search and openRow build the user's steps from them, and results reads the search table. Prompts
 * are answered by queuing an answer before the click that raises them.
 */
package com.peldatec.client.modules.sysproperties;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jdc.components.JTable2;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The system properties module against the stand-in: new, save, search, open and delete, and the
 * checks those jobs rest on.
 */
public class SysPropertiesModuleClientTest {

    private StandInSession session;
    private SysPropertiesModuleClient module;

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(SysPropertiesModuleClient.class);
        // The module is activated on the event thread before any control is touched.
        session.onSwing(module::activateModule);
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    /**
     * A button is looked up both in the module and on its toolbar, and the match found in the
     * module is used when both exist.
     */
    private void click(String name) throws Exception {
        AbstractButton button = named(module, name);
        AbstractButton onToolBar = named(module.getToolBar(), name);
        session.onSwing((button != null ? button : onToolBar)::doClick);
    }

    private void type(String name, String text) throws Exception {
        session.onSwing(() -> ((JTextComponent) named(module, name)).setText(text));
    }

    /**
     * The text is read directly, after the onSwing calls that set it have returned.
     */
    private String text(String name) {
        return ((JTextComponent) named(module, name)).getText();
    }

    private JTable2 results() {
        return named(module, "SystemSearchSystemPropertiestbl");
    }

    /**
     * Clicking New, filling the key and value, then clicking Save is the whole add.
     */
    private void add(String key, String value) throws Exception {
        click("SystemToolbarNewbtn");
        type("SystemPropertytxt", key);
        type("SystemPropertyValuetxt", value);
        click("SystemToolbarSavebtn");
    }

    private void search(String key) throws Exception {
        type("SystemSearchPropertytxt", key);
        click("SystemSearchSearchbtn");
    }

    private void openRow(int row) throws Exception {
        session.onSwing(() -> results().setSelectedRow(row));
        click("SystemSearchEditbtn");
    }

    @Test
    public void savedPropertiesAreFoundOpenedAndDeleted() throws Exception {
        add("Test Key A", "first");
        add("Test Key B", "second");
        // The lower-case "test key" must still find both saved keys.
        search("test key");
        // Two rows are expected, one for each key saved above.
        assertEquals(2, results().getRowCount());

        // Row 1 is Test Key B, so the results list A before B.
        openRow(1);
        assertEquals("Test Key B", text("SystemPropertytxt"));
        assertEquals("second", text("SystemPropertyValuetxt"));

        // Yes is queued for the delete confirmation.
        session.answer("Yes");
        click("SystemToolbarDeletebtn");
        search("test key");
        assertEquals(1, results().getRowCount());
        assertEquals("Test Key A", results().getValueAt(0, 0));
    }

    /** A save the server refuses, asked for when opening another row, keeps the edits shown. */
    @Test
    public void aRefusedSaveKeepsTheEditsWhenOpeningAnotherRow() throws Exception {
        add("Test Key A", "first");
        add("Test Key B", "second");
        // Test Key B is still open, and its name is changed to one that differs from Test Key A's
        // only in case.
        type("SystemPropertytxt", "TEST KEY A");
        search("test key");
        // Yes answers the prompt to save before opening row 0. The server refuses that save, so
        // the typed name must still be shown.
        session.answer("Yes");
        openRow(0);
        assertEquals("TEST KEY A", text("SystemPropertytxt"));
    }

    @Test
    public void emptyFieldsAndReadOnlyPropertiesAreRefused() throws Exception {
        // An empty value is refused, so nothing is saved and the search below finds no row.
        add("Test Key", "");
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Please enter a value."));
        search("Test Key");
        assertEquals(0, results().getRowCount());

        // RegisteredName already exists on the server and opens as read-only. The last message
        // must say so, and Save is disabled on the toolbar.
        search("RegisteredName");
        openRow(0);
        assertTrue(session.messages.toString(), session.messages.get(session.messages.size() - 1).contains("read-only property"));
        assertFalse(named(module.getToolBar(), "SystemToolbarSavebtn").isEnabled());
    }
}
