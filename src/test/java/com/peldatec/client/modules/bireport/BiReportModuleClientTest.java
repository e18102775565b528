/*
 * Exercises the BI report module with two published pages, Sales and Stock, each of which gives
 * the store one BI report. Before each test, setUp shows the module in the session's frame and
 * activates it. The tests drive the module through its named components and toolbar buttons on the
 * Swing thread. They check results in the form fields and in the store's BI_REPORT list, and read
 * errors shown to the user from session.messages. Access is tested through the Access table,
 * through the access lists saved with a report, and with a second client logged in as the clerk, a
 * member of the groups given access.
 */
package com.peldatec.client.modules.bireport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.bi.BiReportAccessFpo;
import com.dortevia.fbdata.bi.BiReportFpo;
import com.dortevia.fbdata.bi.BiScriptFpo;
import com.dortevia.fbdata.setup.UserGroupFPO;
import com.dortevia.gui.table.FBTable;
import com.dortevia.sdk.constants.bi.AccessLevelConst;
import com.dortevia.sdk.constants.bi.BiScriptTypeConst;
import com.peldatec.client.modules.Components;
import com.peldatec.client.modules.bireport.panels.BiReportSearchPanel;
import com.peldatec.common.MethodConst;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.KeyConst;

import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import com.peldatec.client.modules.dataexport.dialogs.QueryParamDialog;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.Set;
import com.peldatec.client.modules.OtherClient;
import com.dortevia.fbdata.QueryParameter;
import com.peldatec.common.data.user.UserGroupItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * The BI report module's jobs against the stand-in server: the reports of two published pages
 * searched and opened, one renamed and saved, duplicated and deleted; a group's access chosen on
 * the Access tab, and a member's level reaching its login; then a report without a name.
 */
public class BiReportModuleClientTest {

    private StandInSession session;
    private BiReportModuleClient module;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // Each published page creates one BI report named after it, so the search finds two.
        publish("Sales");
        publish("Stock");
        module = session.module(BiReportModuleClient.class);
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
    public void searchesOpensSavesDuplicatesAndDeletesReports() throws Exception {
        // executeSearch runs on the Swing thread and fills the panel's paged table, whose row
        // count is then checked.
        BiReportSearchPanel search = Components.named(module, "pnlSearch");
        session.onSwing(search::executeSearch);
        assertEquals(session.messages.toString(), 2, search.getPagedSearchPanel().getTblModel().getRowCount());

        int stock = reportNamed("Stock").getId();
        session.onSwing(() -> module.loadData(stock));
        assertEquals("Stock", field("txtName").getText());

        session.onSwing(() -> field("txtName").setText("Stock levels"));
        // click swallows the InvocationTargetException an error dialog can cause, so the store
        // lookup is what tells whether the save went through.
        click("btnSave");
        assertEquals(session.messages.toString(), "Stock levels", reportNamed("Stock levels").getName());

        // Duplicate and delete each ask for confirmation, so an answer is queued before each
        // click.
        session.answer("Yes");
        click("btnDuplicate");
        assertEquals(3, reports().size());
        // The copy is loaded into the form with "Copy of " put before the current name.
        assertEquals("Copy of Stock levels", field("txtName").getText());

        session.answer("Yes");
        // Deleting the loaded copy leaves the two original reports.
        click("PartToolbarDeletebtn");
        assertEquals(2, reports().size());
    }

    /** Printing a report with a one-letter name: its temporary file can't be made, and the error shows. */
    @Test
    public void printingAReportWithAOneLetterNameShowsWhyItCannot() throws Exception {
        publish("A");
        int a = reportNamed("A").getId();
        session.onSwing(() -> module.loadData(a));
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module, "btnPrint")).doClick());
        } catch (InvocationTargetException e) {
            // the print failed without telling the user (see the assertion)
        }
        assertTrue(session.messages.toString(), session.messages.toString().contains("Could Not Save File"));
    }

    /** An administrator may fill in a report's settings: the settings dialog opens. */
    @Test
    public void adminMayEditAReportsSettings() throws Exception {
        int sales = reportNamed("Sales").getId();
        // The admin opens the settings dialog for Sales with empty parameter sets; the test only
        // checks that no access refusal was shown.
        session.onSwing(() -> QueryParamDialog.showQueryParamDialog(sales, new HashSet<>(), new HashSet<>(), false, true));
        assertFalse(session.messages.toString(), session.messages.toString().contains("do not have access"));
    }

    /** A group's access level is chosen on a click from the list of levels, as the report rights' are, and saved. */
    @Test
    public void aGroupsAccessIsChosenFromTheLevelsOnAClickAndSaved() throws Exception {
        // The Viewers group is created first, so the Access table has a row to edit.
        UserGroupFPO viewers = new UserGroupFPO();
        viewers.setName("Viewers");
        EVEvent group = session.eveManager.createRequest("User Group", "updateGroup");
        group.addObject("User Group", viewers);
        session.eveManager.sendAndWait(group);
        int sales = reportNamed("Sales").getId();
        session.onSwing(() -> module.loadData(sales));

        FBTable access = Components.named(module, "tblAccess");
        session.onSwing(() -> {
            MouseEvent click = new MouseEvent(access, MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, 1, false);
            // editCellAt is given a single press with click count 1; a true result means the level
            // column starts editing on one click.
            assertTrue(access.editCellAt(0, 1, click));
            JComboBox<?> levels = (JComboBox<?>) access.getEditorComponent();
            // The combo lists every AccessLevelConst value.
            assertEquals(AccessLevelConst.values().length, levels.getItemCount());
            levels.setSelectedItem(AccessLevelConst.VIEW); // the pick ends the editing
        });
        click("btnSave");

        EVEvent load = session.eveManager.createRequest(MethodConst.BI_REPORT_LOAD);
        load.add(KeyConst.ID, sales);
        // Reloading the report from the server shows what the save stored: the Viewers row at
        // VIEW.
        List<BiReportAccessFpo> saved = session.eveManager.sendAndWait(load).getList(KeyConst.BI_REPORT_ACCESS, BiReportAccessFpo.class);
        assertEquals("Viewers", saved.get(0).getUserGroupName());
        assertEquals(AccessLevelConst.VIEW, saved.get(0).getAccessLevel());
    }

    /**
     * A user's level to a report, sent with its login, is the highest its groups were given: a
     * member of Viewers (View) and Editors (Edit Settings) fills in Sales's settings, not Stock's.
     */
    @Test
    public void aUserMayEditTheSettingsOfAReportWhereAGroupOfItsGaveEditSettings() throws Exception {
        int viewers = group("Viewers");
        int editors = group("Editors");
        // Sales gives the clerk's two groups View and Edit Settings, and Stock gives only View, so
        // the clerk's highest level is Edit Settings on Sales and View on Stock.
        give("Sales", access(viewers, AccessLevelConst.VIEW), access(editors, AccessLevelConst.EDIT_SETTINGS));
        give("Stock", access(viewers, AccessLevelConst.VIEW));
        // One required parameter is passed, so each report's dialog has a setting to fill in.
        Set<QueryParameter> required = Set.of(new QueryParameter("{{String:Region:General:required}}"));

        // The clerk logs in only after both reports' access has been saved.
        try (OtherClient clerk = new OtherClient(session, "clerk", "clerk2024")) {
            assertTrue(clerk.loggedIn);
            for (String report : List.of("Sales", "Stock")) {
                int id = reportNamed(report).getId();
                session.onSwing(() -> QueryParamDialog.showQueryParamDialog(id, new HashSet<>(required), new HashSet<>(), false, true));
            }
        }
        // Exactly two messages are shown: the first, for Sales, has no refusal, and the second,
        // for Stock, has it.
        assertEquals(session.messages.toString(), 2, session.messages.size());
        assertFalse(session.messages.get(0), session.messages.get(0).contains("do not have access"));
        assertTrue(session.messages.get(1), session.messages.get(1).contains("do not have access"));
    }

    /** A group of the clerk (configured user 2), made in the User Group module; its ID. */
    private int group(String name) {
        UserGroupFPO group = new UserGroupFPO();
        group.setName(name);
        EVEvent request = session.eveManager.createRequest("User Group", "updateGroup");
        request.addObject("User Group", group);
        // The member list holds user 2, the clerk, with 0 passed as it stands; the ID is read from
        // the saved group in the reply.
        request.addObject("Member Users", new ArrayList<>(List.of(new UserGroupItem(2, 0, "clerk"))));
        return ((UserGroupFPO) session.eveManager.sendAndWait(request).getObject("User Group")).getId();
    }

    private static BiReportAccessFpo access(int groupId, AccessLevelConst level) {
        BiReportAccessFpo access = new BiReportAccessFpo();
        access.setUserGroupId(groupId);
        access.setAccessLevel(level);
        return access;
    }

    /** Saves the report with the groups' levels, as the BI report module's Save does. */
    private void give(String report, BiReportAccessFpo... levels) {
        EVEvent request = session.eveManager.createRequest(MethodConst.BI_REPORT_SAVE);
        // The report object comes from the store, so its name and ID are sent unchanged with the
        // new access list.
        request.addObject(KeyConst.BI_REPORT, reportNamed(report));
        request.addList(KeyConst.BI_REPORT_ACCESS, new ArrayList<>(List.of(levels)));
        session.eveManager.sendAndWait(request);
    }

    /** A dashboard BI report gadget whose report was deleted since shows its report chooser again. */
    @Test
    public void aGadgetWhoseReportWasDeletedShowsItsChooser() throws Exception {
        com.peldatec.common.swing.swingutil.gadgets.BiReportGadgetComponent[] gadget = new com.peldatec.common.swing.swingutil.gadgets.BiReportGadgetComponent[1];
        session.onSwing(() -> gadget[0] = new com.peldatec.common.swing.swingutil.gadgets.BiReportGadgetComponent(
                new com.peldatec.common.swing.swingutil.gadgets.BiReportGadget(module), module));
        BiReportFpo sales = reportNamed("Sales");
        EVEvent delete = session.eveManager.createRequest(MethodConst.BI_REPORT_DELETE);
        delete.addObject(KeyConst.BI_REPORT, sales);
        session.eveManager.sendAndWait(delete);
        session.onSwing(() -> {
            // The deleted report's ID is written into the gadget's settings before refresh, so
            // refresh looks up a report that no longer exists.
            gadget[0].getSettings().put("BiReport", Integer.toString(sales.getId()));
            gadget[0].refresh();
        });
        javax.swing.JPanel content = Components.named(gadget[0], "pnlContent");
        // pnlContent's first child being pnlDefault means the chooser is showing, not a report.
        assertEquals(Components.named(gadget[0], "pnlDefault"), content.getComponent(0));
    }

    @Test
    public void refusesAReportWithoutName() throws Exception {
        int sales = reportNamed("Sales").getId();
        session.onSwing(() -> module.loadData(sales));
        // With the name cleared the save is refused, and the stored report keeps its old name.
        session.onSwing(() -> field("txtName").setText(""));
        click("btnSave");
        assertTrue(session.messages.toString(), session.messages.toString().contains("Can't save without Report name."));
        assertEquals("Sales", reportNamed("Sales").getName());
    }

    /**
     * Saves and publishes a page whose data is a heading of its name; publishing adds the BI
     * report that the tests look up by that name.
     */
    private void publish(String name) {
        BiScriptFpo page = new BiScriptFpo();
        page.setType(BiScriptTypeConst.PAGE);
        page.setName(name);
        page.setDescription(name + " page");
        page.setData("<h1>" + name + "</h1>");
        EVEvent request = session.eveManager.createRequest(MethodConst.SAVE_BI_SCRIPT);
        request.addObject(KeyConst.BI_SCRIPT, page);
        request.add(KeyConst.PUBLISH, true);
        session.eveManager.sendAndWait(request);
    }

    /**
     * Reads the BI reports straight from the server's store, not through the client.
     */
    private List<Serializable> reports() {
        return session.server.getStore().list("BI_REPORT");
    }

    /**
     * Returns the first report with that name and fails the test with an AssertionError when none
     * has it.
     */
    private BiReportFpo reportNamed(String name) {
        for (Serializable report : reports()) {
            if (((BiReportFpo) report).getName().equals(name)) {
                return (BiReportFpo) report;
            }
        }
        throw new AssertionError("no report " + name);
    }

    /**
     * Form fields live in pnlDetails, so the search starts there and not at the module.
     */
    private JTextComponent field(String name) {
        return Components.named(Components.named(module, "pnlDetails"), name);
    }

    /**
     * Buttons are looked up in the module's toolbar; when the action fails on the Swing thread,
     * the InvocationTargetException is swallowed so the test can go on to check the messages and
     * the store.
     */
    private void click(String name) throws Exception {
        try {
            session.onSwing(() -> ((AbstractButton) Components.named(module.getToolBar(), name)).doClick());
        } catch (InvocationTargetException e) {
            // the error dialog has shown (see session.messages)
        }
    }
}
