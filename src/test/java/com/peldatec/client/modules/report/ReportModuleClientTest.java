/*
 * Drives ReportModuleClient in a visible frame: setUp opens an admin StandInSession and, on the
 * Swing thread, puts the module in the frame and activates it, and tearDown closes the session.
 * Tests act through components found by name and through toolbar buttons clicked with doClick,
 * then check the store's "REPORT" and "REPORT_TREE" lists and the dialogs recorded in
 * session.messages. A click that ends in an error dialog surfaces as an InvocationTargetException,
 * which click swallows, so the assertions carry session.messages to show the cause.
 */
package com.peldatec.client.modules.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.FBTable;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.report.panels.FBJRViewer;
import com.peldatec.common.Troolean;
import com.peldatec.common.swing.swingutil.LookupClient;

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
 * The report module's jobs against the stand-in server: a shipped report viewed (run on the
 * records), its description saved, the report duplicated (the copy runs the same design) and the
 * copy deleted.
 */
public class ReportModuleClientTest {

    private StandInSession session;
    private ReportModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        module = session.module(ReportModuleClient.class);
        // The content pane is set, packed and shown before activateModule, all in one Swing task.
        session.onSwing(() -> {
            session.frame.setContentPane(module);
            session.frame.pack();
            session.frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void viewsSavesDuplicatesAndDeletesReports() throws Exception {
        // The report of the "Data" module is the shipped report these steps work on.
        Report shipped = LookupClient.getReportByModuleName(session.eveManager, "Data");
        // The report count before the duplicate, checked again after it and after the delete.
        int count = reports().size();
        session.onSwing(() -> module.loadData(shipped.getId()));
        assertEquals(shipped.getName(), field("txtName").getText());
        FBJRViewer viewer = Components.named(module, "pnlViewer");
        // A JasperPrint in the viewer shows the report ran on load.
        assertNotNull(session.messages.toString(), viewer.getJasperPrint());

        session.onSwing(() -> field("txtDesc").setText("All saved queries"));
        click("btnSave");
        // The description is read back from the store, not from the field.
        assertEquals(session.messages.toString(), "All saved queries", report(shipped.getName()).getDescription());

        click("PartToolbarDuplicatebtn");
        assertEquals(count + 1, reports().size());
        // The copy is found by its "Copy of " name; report throws if there is none.
        Report copy = report("Copy of " + shipped.getName());

        session.onSwing(() -> module.loadData(copy.getId()));
        assertFalse(session.messages.toString(), session.messages.toString().contains("There is no report"));
        // "Yes" is given before the click, as the answer to the confirmation the delete asks for.
        session.answer("Yes");
        click("btnDelete");
        assertEquals(count, reports().size());
        assertTrue(session.messages.toString(), session.messages.toString().contains("Are you sure you want to delete"));
    }

    /**
     * Details > Module Associations: a shipped report ticks only its own module; a module ticked
     * and its own unticked are saved as such, the module left without reports stays listed, and
     * each module's print keeps its default report.
     */
    @Test
    public void moduleAssociationsTickEachReportsOwnModulesAndKeepTheDefaults() throws Exception {
        int location = LookupClient.getReportByModuleName(session.eveManager, "Location").getId();
        session.onSwing(() -> module.loadData(location));
        // A shipped report ticks only its own module.
        assertEquals(List.of("Location"), associated());
        // Both ticks change in one Swing task before a single save.
        session.onSwing(() -> {
            associate("Customer", Troolean.TRUE);
            associate("Location", Troolean.FALSE);
        });
        click("btnSave");
        session.onSwing(() -> module.loadData(location));
        assertEquals(List.of("Customer"), associated());
        // Location is ticked again but not saved; it has to still be listed.
        session.onSwing(() -> associate("Location", Troolean.TRUE));
        assertEquals(List.of("Customer", "Location"), associated());
        // Each module's lookup must still return the report named after it, so the saved change
        // did not move the defaults.
        assertEquals("Customer", LookupClient.getReportByModuleName(session.eveManager, "Customer").getName());
        assertEquals("Location", LookupClient.getReportByModuleName(session.eveManager, "Location").getName());
    }

    /** The modules ticked in the association table. */
    private List<String> associated() {
        FBTable table = com.peldatec.client.modules.ModuleParts.field(module, "tblModuleAssoc");
        List<String> ticked = new java.util.ArrayList<>();
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            // Column 0 holds the module name and column 1 its tick.
            if (table.getModel().getValueAt(row, 1) == Troolean.TRUE) {
                ticked.add((String) table.getModel().getValueAt(row, 0));
            }
        }
        return ticked;
    }

    /** The association table's row of that module set to value, as a click on its box does. */
    private void associate(String name, Troolean value) {
        FBTable table = com.peldatec.client.modules.ModuleParts.field(module, "tblModuleAssoc");
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            if (name.equals(table.getModel().getValueAt(row, 0))) {
                // Set through the table model, as a click on the box would; the first row with the
                // name is the only one changed.
                table.getModel().setValueAt(value, row, 1);
                return;
            }
        }
        throw new AssertionError("no module " + name);
    }

    @Test
    public void addToFavoritesCopiesAReportIntoTheUsersOwnFolder() throws Exception {
        com.dortevia.fbdata.reports.ReportTree folder = new com.dortevia.fbdata.reports.ReportTree();
        folder.setName("Company");
        // The folder is saved through the module; the store is then searched by name for its ID.
        session.onSwing(() -> module.saveReportTree(folder));
        com.dortevia.fbdata.reports.ReportTree saved = (com.dortevia.fbdata.reports.ReportTree) session.server.getStore().list("REPORT_TREE").stream()
                .filter(f -> "Company".equals(((com.dortevia.fbdata.reports.ReportTree) f).getName())).findFirst().get();
        Report shipped = LookupClient.getReportByModuleName(session.eveManager, "Data");
        // The shipped report is moved into that folder and saved through the Reports module.
        shipped.setReportTreeId(saved.getId());
        com.peldatec.eve.event.EVEvent save = session.eveManager.createRequest("Reports", "saveReport");
        save.addObject(com.peldatec.util.KeyConst.REPORT, shipped);
        session.eveManager.sendAndWait(save);
        com.peldatec.common.swing.reports.panels.ReportSearchPanel search = Components.named(module, "pnlReportSearch");
        session.onSwing(() -> {
            search.executeSearch(false);
            // The search runs first so the table model holds rows to select from.
            search.getTableModel().setSelectedID(shipped.getId() + 1000);
        });
        try {
            session.onSwing(() -> ((AbstractButton) com.peldatec.client.modules.ModuleParts.field(module, "mniFavorites")).doClick());
        } catch (InvocationTargetException e) {
            // saved; this session has no other modules whose report lists the save refreshes
        }
        // the user's own folder, listed with the tree, holds the copy
        com.dortevia.fbdata.reports.ReportTree own = (com.dortevia.fbdata.reports.ReportTree) session.server.getStore().list("REPORT_TREE").stream()
                .filter(f -> ((com.dortevia.fbdata.reports.ReportTree) f).getUserId() != null).findFirst().get();
        // The user's own folder is the one with a user ID, named after the admin user.
        assertEquals("admin", own.getName());
        // The copy is a report in that folder carrying the shipped report's name.
        assertTrue(reports().stream().anyMatch(r -> ((Report) r).getReportTreeId() == own.getId() && ((Report) r).getName().equals(shipped.getName())));
    }

    private List<Serializable> reports() {
        // Read fresh from the store on each call.
        return session.server.getStore().list("REPORT");
    }

    private Report report(String name) {
        // Returns the first report with that name, or fails the test if there is none.
        for (Serializable report : reports()) {
            if (((Report) report).getName().equals(name)) {
                return (Report) report;
            }
        }
        throw new AssertionError("no report " + name);
    }

    private JTextComponent field(String name) {
        // Text fields are looked up inside the details panel, not the whole module.
        return Components.named(Components.named(module, "pnlDetails"), name);
    }

    private void click(String name) throws Exception {
        try {
            // Buttons are looked up by name in the module's toolbar and clicked on the Swing
            // thread.
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
