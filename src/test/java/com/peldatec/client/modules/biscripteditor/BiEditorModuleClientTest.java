/*
 * Drives the BI editor module through its toolbar buttons and tab fields on the Swing thread, then
 * reads the results from the session server's store lists and the session's recorded messages.
 * Before each test, setUp opens an admin session, puts the module in the frame and activates it;
 * tearDown closes the session. newPage presses New, fills the selected tab's name, description and
 * code, and presses Save. click swallows the InvocationTargetException, so a refused save leaves
 * its text in session.messages for the assertions instead of ending the test.
 */
package com.peldatec.client.modules.biscripteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.AuditRecord;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.peldatec.common.CacheListType;
import com.peldatec.client.modules.Components;
import com.jidesoft.editor.CodeEditor;

import java.awt.Container;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The BI editor's jobs against the stand-in server: a new page saved, saved again (its history),
 * duplicated and deleted; then the names the editor and the server refuse.
 */
public class BiEditorModuleClientTest {

    private StandInSession session;
    private BiEditorModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        module = session.module(BiEditorModuleClient.class);
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            session.frame.setVisible(true);
            // Activation runs inside the same Swing call, after the frame is packed and shown.
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void savesKeepsHistoryDuplicatesAndDeletesPages() throws Exception {
        CacheListType<?> list = CacheListType.BI_SCRIPT;
        // Registers the BI script list under its id, module name and method name before any page
        // is saved, so the cached list checked below has an entry to fill.
        session.eveManager.getCacheFBData().registerList(list.getId(), list.getModuleName(), list.getMethodName());
        newPage("Sales", "sales page", "<h1>Sales</h1>");
        newPage("Stock", "stock page", "<h1>Stock</h1>");
        // The recorded messages are the failure text, so a refused save shows its reason.
        assertEquals(session.messages.toString(), 2, scripts().size());
        // Only the first stored script, the Sales page, is checked for the active flag.
        assertTrue("a new page is saved active", ((BiScriptFpo) scripts().get(0)).isActive());
        // the client's list of scripts (the include dialog's) has them without a new login
        for (int i = 0; i < 20 && CacheListType.BI_SCRIPT.getList().size() < 2; i++) {
            // At most 20 waits of 100 ms, about two seconds. The loop stops early once the cached
            // list holds both pages; the assertion after it reports a timeout.
            Thread.sleep(100);
        }
        assertEquals(2, CacheListType.BI_SCRIPT.getList().size());

        // The selected tab still holds Stock, the last page created, so this edits that page's
        // code.
        session.onSwing(() -> code().setText("<h1>Stock levels</h1>"));
        click("btnSave");
        // Saving the edit writes one audit record, and that record holds the code as it was before
        // the edit, not the new text.
        List<Serializable> history = session.server.getStore().list("BI_SCRIPT_AUDIT");
        assertEquals(1, history.size());
        assertEquals("<h1>Stock</h1>", ((AuditRecord) history.get(0)).getData());

        // The answer is given before the click, so it is ready when the Duplicate job asks for
        // confirmation inside doClick.
        session.answer("Yes");
        click("btnDuplicate");
        assertEquals(3, scripts().size());
        // The copy's name, "Copy of Stock", is looked for in the recorded messages rather than in
        // the store.
        assertTrue(session.messages.toString(), session.messages.toString().contains("Copy of Stock"));

        session.answer("Yes");
        click("btnDelete");
        // Delete, confirmed with Yes, removes one script, bringing the count back from 3 to 2.
        assertEquals(2, scripts().size());
    }

    @Test
    public void refusesPagesWithoutNameOrDescriptionOrWithTakenName() throws Exception {
        newPage("", "no name", "<p/>");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Name is required."));
        newPage("Bad_Name", "underscore", "<p/>");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Name cannot contain '_'."));
        newPage("Plain", "", "<p/>");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Description is required."));
        newPage("Once", "first", "<p/>");
        // "once" differs from the saved "Once" only in case, yet it is refused as already
        // existing.
        newPage("once", "second", "<p/>");
        assertTrue(session.messages.toString(), session.messages.toString().contains("already exists"));
        // Only "Once" is stored. The empty name, the underscore, the empty description and the
        // case-only duplicate are each refused.
        assertEquals(1, scripts().size());
    }

    private List<Serializable> scripts() {
        return session.server.getStore().list("BI_SCRIPT_FPO");
    }

    private void newPage(String name, String description, String code) throws Exception {
        click("btnNew");
        session.onSwing(() -> {
            field("txtName").setText(name);
            field("txtDescription").setText(description);
            code().setText(code);
        });
        click("btnSave");
    }

    /** The field of the selected script tab (the search panel has fields of the same names). */
    private JTextComponent field(String name) {
        // The cast takes pnlContent to be a JTabbedPane with a tab selected; after New, the
        // selected tab is the new page's.
        Container tab = (Container) ((javax.swing.JTabbedPane) Components.named(module, "pnlContent")).getSelectedComponent();
        return Components.named(tab, name);
    }

    private CodeEditor code() {
        Container tab = (Container) ((javax.swing.JTabbedPane) Components.named(module, "pnlContent")).getSelectedComponent();
        return Components.named(tab, "txtCode");
    }

    /** Presses a toolbar button as the user does; a failure the server reports ends the job. */
    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
