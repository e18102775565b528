package com.peldatec.client.modules.usergroup;

import static com.peldatec.client.modules.Components.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.peldatec.client.common.ModuleLister;
import com.peldatec.client.modules.usergroup.data.AccessRightsRowData;
import com.peldatec.client.modules.usergroup.data.UserGroupSearchRowData;
import com.peldatec.client.modules.usergroup.panels.UserGroupSearchPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * User groups against the stand-in: new with a right, save, search, open, duplicate and delete;
 * a group needs a name the other groups do not have.
 */
public class UserGroupModuleClientTest {

    private StandInSession session;
    private UserGroupModuleClient module;

    /** The main window lists the modules it loaded. */
    private static class MainFrame extends JFrame implements ModuleLister {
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
        Field field = UserGroupModuleClient.class.getDeclaredField("tblRightsModel");
        field.setAccessible(true);
        return ((FBTreeTableModel<AccessRightsRowData>) field.get(module)).getTableData();
    }

    private AccessRightsRowData right(String name) throws Exception {
        for (AccessRightsRowData row : rights()) {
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
            right(right).setValueAt(AccessRightsRowData.colRights.getColIndex(), true);
        }
        click("UserGroupSavebtn");
    }

    private List<String> found() {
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
        assertEquals(List.of("Shippers", "Buyers"), found());

        session.onSwing(() -> module.loadData(1));
        assertEquals("Shippers", ((JTextComponent) named(module, "UserGroupGroupNametxt")).getText());
        assertEquals(Boolean.TRUE, right("Transfer Order-Edit Custom Fields").getProperty().getValue());
        assertEquals(Boolean.FALSE, right("Transfer Order-Delete").getProperty().getValue());
        // the rights tree shows each right by its name
        assertEquals("Transfer Order-Issue", String.valueOf(right("Transfer Order-Issue").getRow()[0]));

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

        session.answer("Yes");
        click("UserGroupDeletebtn");
        assertEquals(List.of("Shippers", "Buyers"), found());
    }

    @Test
    public void expandingARightsRowChangesNothingAndASaveKeepsTheRightsOrder() throws Exception {
        click("UserGroupNewbtn");
        List<String> shown = rightNames();
        session.onSwing(() -> ((JTextComponent) named(module, "UserGroupGroupNametxt")).setText("Shippers"));
        click("UserGroupSavebtn");
        // the rights come back as the new group showed them (the modules the client names after them)
        assertEquals(shown, rightNames().subList(0, shown.size()));

        // a click on a category's sign, as the mouse gives it, opens the category and is no change
        FBTreeTable table = named(module, "tblRights");
        session.onSwing(() -> {
            Rectangle cell = table.getCellRect(0, 0, false);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), 0, cell.x + 4,
                        cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
            }
        });
        assertTrue(table.getRowCount() > rightNames().stream().filter(name -> !name.contains("-")).count());
        click("UserGroupNewbtn");
        assertEquals(List.of(), session.messages);
    }

    @Test
    public void aGroupNeedsAFreeName() throws Exception {
        add("", null);
        assertTrue(session.messages.toString(), session.messages.get(0).contains("Enter your new group name."));
        add("Shippers", null);
        add("shippers", null);
        assertTrue(session.messages.toString(), session.messages.get(session.messages.size() - 1).contains("already exists"));
        session.onSwing(module::executeSearch);
        assertEquals(List.of("Shippers"), found());
    }
}
