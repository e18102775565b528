/*
 * Exercises the User Group module as admin through its named components, reading the rights and
 * report-rights tree models by reflection on the module's private fields. The module is set into a
 * MainFrame that answers which modules are loaded, and each test gets a fresh session from open.
 * Rights are changed in two ways: add sets a value on the row data directly, while tick dispatches
 * mouse events on the tree table, so the client's spreading of ticks across All Rights, View Only
 * and Full Rights rows runs. Saved groups are checked by search, by loading them back and by
 * logging in a member through OtherClient.
 */
package com.peldatec.client.modules.usergroup;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.reports.Report;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.cell.FBTrooleanCell;
import com.dortevia.gui.table.FBTreeTableModel;
import com.jidesoft.grid.CellEditorManager;
import com.peldatec.client.common.ModuleLister;
import com.peldatec.client.modules.OtherClient;
import com.peldatec.client.modules.report.data.ReportRightsRowData;
import com.peldatec.client.modules.user.panels.MemberOfPanel;
import com.peldatec.client.modules.usergroup.data.AccessRightsRowData;
import com.peldatec.client.modules.usergroup.data.UserGroupSearchRowData;
import com.peldatec.client.modules.usergroup.panels.UserGroupSearchPanel;
import com.peldatec.common.Troolean;
import com.peldatec.eve.security.UserCredentials;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * User groups against the stand-in: new with a right, save, search, open, duplicate and delete;
 * a group needs a name the other groups do not have; every right is granted by a click, the "All
 * Rights", "View Only" and "Full Rights" rows spread their ticks, and a member gets the saved rights.
 */
public class UserGroupModuleClientTest {

    private StandInSession session;
    private UserGroupModuleClient module;

    /** The main window lists the modules it loaded. */
    private static class MainFrame extends JFrame implements ModuleLister {
        /**
         * Returns a new list on each call, holding the three module names this frame reports as
         * loaded.
         */
        public ArrayList getModuleNames() {
            return new ArrayList<>(List.of("Carrier", "User", "User Group"));
        }
    }

    @Before
    public void open() throws Exception {
        session = StandInSession.admin();
        module = session.module(UserGroupModuleClient.class);
        session.onSwing(() -> {
            MainFrame frame = new MainFrame();
            // The module gets the frame as its base frame before activation; the frame is what
            // answers getModuleNames.
            module.setBaseFrame(frame);
            frame.add(module);
            frame.pack();
            frame.setVisible(true);
            module.activateModule();
        });
    }

    @After
    public void close() throws Exception {
        session.close();
    }

    private void click(String name) throws Exception {
        AbstractButton button = named(module, name);
        AbstractButton onToolBar = named(module.getToolBar(), name);
        session.onSwing((button != null ? button : onToolBar)::doClick);
    }

    @SuppressWarnings("unchecked")
    private List<AccessRightsRowData> rights() throws Exception {
        // tblRightsModel is private, so it is read by reflection; its data holds category rows and
        // right rows alike, the top-level ones with parent ID 0.
        Field field = UserGroupModuleClient.class.getDeclaredField("tblRightsModel");
        field.setAccessible(true);
        return ((FBTreeTableModel<AccessRightsRowData>) field.get(module)).getTableData();
    }

    private AccessRightsRowData right(String name) throws Exception {
        for (AccessRightsRowData row : rights()) {
            // Returns the first row whose value equals the name, or null; names such as Full
            // Rights occur in more than one category, so right(category, name) is used where the
            // category matters.
            if (name.equals(row.getValue())) {
                return row;
            }
        }
        return null;
    }

    private List<String> rightNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (AccessRightsRowData row : rights()) {
            names.add(row.getValue());
        }
        return names;
    }

    private void add(String name, String right) throws Exception {
        click("UserGroupNewbtn");
        session.onSwing(() -> ((JTextComponent) named(module, "UserGroupGroupNametxt")).setText(name));
        if (right != null) {
            // Ticks the right by setting its rights column on the row data directly, without the
            // table or its editor; a null right skips this step.
            right(right).setValueAt(AccessRightsRowData.colRights.getColIndex(), true);
        }
        click("UserGroupSavebtn");
    }

    private List<String> found() {
        // Reads the search table as it stands, without searching; callers run executeSearch first
        // when the list must be refreshed.
        List<String> names = new ArrayList<>();
        UserGroupSearchPanel search = named(module, "userGroupSearchPanel");
        for (UserGroupSearchRowData row : search.getPnlPagedSearch().getTblModel().getTableData()) {
            names.add(row.getValue());
        }
        return names;
    }

    @Test
    public void savedGroupsAreFoundOpenedDuplicatedAndDeleted() throws Exception {
        add("Shippers", "Transfer Order-Edit Custom Fields");
        add("Buyers", null);
        session.onSwing(module::executeSearch);
        // Groups are listed in the order saved, not by name.
        assertEquals(List.of("Shippers", "Buyers"), found());

        // ID 1 is Shippers, the first group saved.
        session.onSwing(() -> module.loadData(1));
        assertEquals("Shippers", ((JTextComponent) named(module, "UserGroupGroupNametxt")).getText());
        assertEquals(Boolean.TRUE, right("Transfer Order-Edit Custom Fields").getProperty().getValue());
        assertEquals(Boolean.FALSE, right("Transfer Order-Delete").getProperty().getValue());
        // the rights tree shows each right by its name
        assertEquals("Transfer Order-Issue", String.valueOf(right("Transfer Order-Issue").getRow()[0]));

        // duplicateButtonActionPerformed is private and is called by reflection on the Swing
        // thread with Yes queued for its confirmation; the copy is named Copy of Shippers and
        // keeps the ticked right.
        session.answer("Yes");
        session.onSwing(() -> {
            try {
                java.lang.reflect.Method duplicate = UserGroupModuleClient.class.getDeclaredMethod("duplicateButtonActionPerformed");
                duplicate.setAccessible(true);
                duplicate.invoke(module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(List.of("Shippers", "Buyers", "Copy of Shippers"), found());
        assertEquals(Boolean.TRUE, right("Transfer Order-Edit Custom Fields").getProperty().getValue());

        // The delete acts on the group now shown, the copy, leaving the two groups saved first.
        session.answer("Yes");
        click("UserGroupDeletebtn");
        assertEquals(List.of("Shippers", "Buyers"), found());
    }

    @Test
    public void expandingARightsRowChangesNothingAndASaveKeepsTheRightsOrder() throws Exception {
        click("UserGroupNewbtn");
        // The right names shown for a new group are kept so the saved group's names can be
        // compared as a prefix; the list after the save may be longer.
        List<String> shown = rightNames();
        session.onSwing(() -> ((JTextComponent) named(module, "UserGroupGroupNametxt")).setText("Shippers"));
        click("UserGroupSavebtn");
        // the rights come back as the new group showed them (the modules the client names after them)
        assertEquals(shown, rightNames().subList(0, shown.size()));

        // a click on a category's sign, as the mouse gives it, opens the category and is no change
        FBTreeTable table = named(module, "tblRights");
        session.onSwing(() -> {
            // Press, release and click go 4 pixels into the first cell of row 0, where the
            // category's expand sign sits, as a real mouse click would give them.
            Rectangle cell = table.getCellRect(0, 0, false);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 4,
                        cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        // More visible rows than top-level rows shows the category opened; pressing New afterwards
        // must raise no message, so the expansion did not count as a change.
        assertTrue(table.getRowCount() > rights().stream().filter(row -> row.getParentID() == 0).count());
        click("UserGroupNewbtn");
        assertEquals(List.of(), session.messages);
    }

    private AccessRightsRowData right(String category, String name) throws Exception {
        // Finds the category row by name first, then the right of that name whose parent ID is the
        // category's ID; null if none.
        int parent = right(category).getID();
        for (AccessRightsRowData row : rights()) {
            if (name.equals(row.getValue()) && row.getParentID() == parent) {
                return row;
            }
        }
        return null;
    }

    private Object value(String name) throws Exception {
        return right(name).getProperty().getValue();
    }

    /** A click on the value of the right of that name in the category, as the mouse gives it. */
    private void tick(String category, String name) throws Exception {
        // The row is matched by identity with the right's row data, with each view index converted
        // to a model index before the lookup.
        FBTreeTable table = named(module, "tblRights");
        AccessRightsRowData right = right(category, name);
        session.onSwing(() -> {
            // the value cells' editor, as the client registers it at its start
            CellEditorManager.registerEditor(Troolean.class, new FBTrooleanCell());
            ((JTabbedPane) named(module, "rightsTabbedPane")).setSelectedComponent(named(module, "pnlRights"));
            // Expanding every category gives the right a view row to click.
            table.expandAll();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (((FBTreeTableModel<?>) table.getModel()).getRowAt(table.convertRowIndexToModel(row)).getData() == right) {
                    Rectangle cell = table.getCellRect(row, 1, false);
                    // The three mouse events go to the middle of the value column, index 1, of the
                    // matching row.
                    for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + cell.width / 2,
                                cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
                    }
                }
            }
        });
    }

    @Test
    public void everyRightIsGrantedAndAllRightsViewOnlyAndFullRightsSpreadTheirTicks() throws Exception {
        click("UserGroupNewbtn");
        // the client writes its "all rights" result into the first right: that is "All Rights"
        tick("Accounting", "Accounting-View");
        // After one tick Accounting-View is on but All Rights stays off, since not every right is
        // granted.
        assertEquals(List.of(true, false), List.of(value("Accounting-View"), value("All Rights")));
        tick("Accounting", "Accounting-View");
        // After View is ticked again and then Edit, both View and Edit end up on.
        tick("Accounting", "Accounting-Edit");
        assertEquals(List.of(true, true), List.of(value("Accounting-View"), value("Accounting-Edit")));
        // Full Rights in Accounting spreads to all its rights, Delete included.
        tick("Accounting", "Full Rights");
        assertEquals(true, value("Accounting-Delete"));
        // View Only in General grants view rights such as Part-View, takes away edit rights such
        // as Accounting-Edit, and shows itself as on.
        tick("General", "View Only");
        assertEquals(List.of(true, false, true), List.of(value("Part-View"), value("Accounting-Edit"), value("View Only")));
        // All Rights grants edit rights such as Part-Edit and clears View Only.
        tick("General", "All Rights");
        assertEquals(List.of(true, false), List.of(value("Part-Edit"), value("View Only")));
        // All Rights and Accounting's Full Rights are ticked again, then Part-Edit, leaving
        // Accounting fully granted and Part only partly, as the reload below shows.
        tick("General", "All Rights");
        tick("Accounting", "Full Rights");
        tick("Part", "Part-Edit");

        // saved and opened again, each module's "Full Rights" shows whether all its rights are granted;
        // a member of the group gets its rights at login: the modules granted, no others
        MemberOfPanel members = (MemberOfPanel) named(module, "UserGroupMemberpanel");
        session.onSwing(() -> {
            ((JTextComponent) named(module, "UserGroupGroupNametxt")).setText("Accountants");
            // Moves the first available user into the members; the login below shows that user is
            // clerk.
            members.addMemberItem(members.removeAvailableItem(members.getAvailableItems().get(0)));
        });
        click("UserGroupSavebtn");
        // The saved group is loaded back by ID 1, the only group saved in this session.
        session.onSwing(() -> module.loadData(1));
        assertEquals(List.of(true, false, true, true, false), List.of(right("Accounting", "Full Rights").getProperty().getValue(),
                right("Part", "Full Rights").getProperty().getValue(), value("Accounting-Delete"), value("Part-View"),
                value("All Rights")));
        // clerk logs in with the password from the session settings and gets access to Accounting
        // and Part, the modules with granted rights, but not Customer.
        try (OtherClient clerk = new OtherClient(session, "clerk", session.settings.getUser("clerk").password())) {
            UserCredentials credentials = clerk.manager.getUserCredentials();
            assertEquals(List.of(true, true, false), List.of(credentials.hasModuleAccess("Accounting"),
                    credentials.hasModuleAccess("Part"), credentials.hasModuleAccess("Customer")));
        }
    }

    @SuppressWarnings("unchecked")
    private List<ReportRightsRowData> reports() throws Exception {
        // The report rights tree mixes report rows with other rows, so only ReportRightsRowData
        // rows are kept, in table order.
        Field field = UserGroupModuleClient.class.getDeclaredField("tblReportRightsModel");
        field.setAccessible(true);
        List<ReportRightsRowData> rows = new ArrayList<>();
        for (Object row : ((FBTreeTableModel<?>) field.get(module)).getTableData()) {
            if (row instanceof ReportRightsRowData report) {
                rows.add(report);
            }
        }
        return rows;
    }

    @Test
    public void aReportGrantedOnTheReportRightsTabIsOpenedByTheMembersOnly() throws Exception {
        click("UserGroupNewbtn");
        List<ReportRightsRowData> offered = reports();
        // At least two reports must be offered: the first is granted and the second stays refused.
        assertTrue(offered.size() >= 2);
        Report granted = offered.get(0).getReport();
        Report refused = offered.get(1).getReport();
        MemberOfPanel members = (MemberOfPanel) named(module, "UserGroupMemberpanel");
        session.onSwing(() -> {
            // Access is set on the row data directly, on the Swing thread, together with the name
            // and the first available member.
            offered.get(0).setAccess(Troolean.TRUE);
            ((JTextComponent) named(module, "UserGroupGroupNametxt")).setText("Readers");
            members.addMemberItem(members.removeAvailableItem(members.getAvailableItems().get(0)));
        });
        click("UserGroupSavebtn");
        session.onSwing(() -> module.loadData(1));
        for (ReportRightsRowData row : reports()) {
            // After group 1 is reloaded, every report row is FALSE except the granted one, matched
            // by report ID.
            assertEquals(row.getReport().getId() == granted.getId() ? Troolean.TRUE : Troolean.FALSE, row.hasAccess());
        }
        try (OtherClient clerk = new OtherClient(session, "clerk", session.settings.getUser("clerk").password())) {
            UserCredentials credentials = clerk.manager.getUserCredentials();
            // The member gets the Reports module and the right to the granted report only.
            assertEquals(List.of(true, true, false), List.of(credentials.hasModuleAccess("Reports"),
                    credentials.hasRight(granted), credentials.hasRight(refused)));
        }
    }

    @Test
    public void aGroupNeedsAFreeName() throws Exception {
        // A blank name is refused with the test's first message.
        add("", null);
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Enter your new group name."));
        add("Shippers", null);
        // shippers differs from Shippers only in case and is still refused as already existing, so
        // the search finds Shippers alone.
        add("shippers", null);
        assertTrue(session.messages.toString(), session.messages.get(session.messages.size() - 1).contains("already exists"));
        session.onSwing(module::executeSearch);
        assertEquals(List.of("Shippers"), found());
    }
}
