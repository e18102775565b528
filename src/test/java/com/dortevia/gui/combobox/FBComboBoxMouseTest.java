package com.dortevia.gui.combobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.table.FBTable;
import com.jdc.util.ComponentController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A lookup combo box driven with the mouse and keys, through the real event path (java.awt.Robot):
 * the drop-down lists what its filter offers when it opens, and a row clicked in it, or chosen
 * with the arrow keys and Enter, is picked; typed text counts before a button that takes no focus
 * acts, and stays as typed for the box's own search button unless it names a row; a date field's
 * calendar drop-down moves to another month and picks a day there with the mouse.
 */
public class FBComboBoxMouseTest {

    @Test
    public void aRowTheFilterOffersOnOpeningIsPickedWithTheMouse() throws Exception {
        // the rows offered change after the list is first made, as Inventory's Display UOM
        // offers the units of the part loaded later
        List<NameRowData> offered = new ArrayList<>(List.of(new NameRowData(1, "Each")));
        FBFilter<NameRowData> filter = new FBFilter<>() {
            @Override
            protected List<NameRowData> getRawData() {
                return new ArrayList<>(offered);
            }
        };
        FBComboBox<NameRowData> combo = new FBComboBox<>();
        AtomicInteger changes = new AtomicInteger();
        JFrame frame = new JFrame();
        show(frame, combo, filter, changes);
        // the look and feel set again once the screen is built, as the POS client's login does
        SwingUtilities.invokeAndWait(() -> SwingUtilities.updateComponentTreeUI(frame));
        // the form registering the box is changed by the user's pick, not by a selection in code
        ComponentController form = new ComponentController();
        form.registerComponent(combo, true);
        combo.setSelectedID(1);
        assertFalse(form.isModified());
        try {
            offered.add(new NameRowData(2, "Pound"));
            offered.add(new NameRowData(3, "Kilogram"));
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(combo));
            click(robot, centre(find(combo, JButton.class)));
            // the combo box UI's first accessible child is its drop-down
            FBTable table = find((Container) combo.getUI().getAccessibleChild(combo, 0), FBTable.class);
            assertTrue("the drop-down opens on a click on its arrow", combo.isPopupVisible());
            assertEquals(3, table.getRowCount());

            AtomicReference<Point> row = new AtomicReference<>();
            SwingUtilities.invokeAndWait(() -> {
                Rectangle cell = table.getCellRect(table.convertRowIndexToView(1), 0, true);
                Point at = new Point(cell.x + cell.width / 2, cell.y + cell.height / 2);
                SwingUtilities.convertPointToScreen(at, table);
                row.set(at);
            });
            click(robot, row.get());
            assertEquals(2, combo.getSelectedID());
            assertEquals("Pound", combo.getText());
            assertEquals(1, changes.get());
            assertTrue(form.isModified());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void aRowChosenWithTheArrowKeysIsPickedOnEnter() throws Exception {
        FBFilter<NameRowData> filter = new FBFilter<>() {
            @Override
            protected List<NameRowData> getRawData() {
                return new ArrayList<>(List.of(new NameRowData(1, "Bolt"), new NameRowData(2, "Nut")));
            }
        };
        FBComboBox<NameRowData> combo = new FBComboBox<>();
        AtomicInteger changes = new AtomicInteger();
        JFrame frame = new JFrame();
        show(frame, combo, filter, changes);
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(combo));
            for (int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_ENTER}) {
                robot.keyPress(key);
                robot.keyRelease(key);
                robot.waitForIdle();
                robot.delay(200);
            }
            robot.waitForIdle();
            assertTrue("a row is chosen", combo.getSelectedID() > 0);
            // the listeners (a wizard step loading the chosen product) hear of the row once
            assertEquals(1, changes.get());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** Toolbar and side buttons take no focus: the typed text counts when such a button's job reads the box. */
    @Test
    public void typedTextCountsWhenAButtonThatTakesNoFocusReadsTheBox() throws Exception {
        FBComboBox<NameRowData> combo = new FBComboBox<>();
        AtomicInteger changes = new AtomicInteger();
        JFrame frame = new JFrame();
        List<Integer> read = new ArrayList<>();
        JButton save = new JButton("Save");
        save.setFocusable(false);
        save.addActionListener(e -> read.add(combo.getSelectedID()));
        show(frame, combo, boltAndNut(), changes, save);
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(combo));
            type(robot, "nut");
            click(robot, centre(save));
            type(robot, "\b\b\b");
            click(robot, centre(save));
            assertEquals(List.of(2, -1), read);
            assertEquals(2, changes.get());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * A press on a button that takes no focus settles the box with the focus as leaving it does,
     * before the button acts: the PO's Save reads the carrier its vendor's listener fills.
     */
    @Test
    public void aButtonThatTakesNoFocusSettlesTheTypedBoxBeforeItActs() throws Exception {
        FBComboBox<NameRowData> vendor = new FBComboBox<>();
        AtomicInteger carrier = new AtomicInteger(-1);
        JFrame frame = new JFrame();
        List<Integer> read = new ArrayList<>();
        JButton save = new JButton("Save");
        save.setFocusable(false);
        save.addActionListener(e -> read.add(carrier.get()));
        vendor.addChangeListener(e -> carrier.set(vendor.getSelectedID()));
        show(frame, vendor, boltAndNut(), new AtomicInteger(), save);
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(vendor));
            type(robot, "nut");
            click(robot, centre(save));
            assertEquals(List.of(2), read);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * A box set not to tell its listeners on Tab (the SO's product, the PO's part: a pick adds a
     * line) only selects the row its text names when it is left; Enter tells them. An unknown text
     * typed into a box of listed rows brings the last selection back.
     */
    @Test
    public void leavingABoxSetQuietOnTabOnlySelectsAndUnknownTextRestoresTheSelection() throws Exception {
        FBComboBox<NameRowData> combo = new FBComboBox<>();
        combo.setTabFireChangeListeners(false);
        AtomicInteger changes = new AtomicInteger();
        JFrame frame = new JFrame();
        javax.swing.JTextField quantity = new javax.swing.JTextField("2");
        show(frame, combo, boltAndNut(), changes, quantity);
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(combo));
            type(robot, "nut");
            click(robot, centre(quantity));
            assertEquals(0, changes.get());
            assertEquals(2, combo.getSelectedID());
            click(robot, centre(combo));
            type(robot, "\n");
            assertEquals(1, changes.get());

            type(robot, "\b\b\bpair\t");
            assertEquals("Nut", combo.getText());
            assertEquals(2, combo.getSelectedID());
            assertEquals(1, changes.get());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * A customer box's own search button, pressed after text that names no customer, opens only
     * the search (no New Customer wizard), and the typed text stays.
     */
    @Test
    public void theBoxsOwnSearchButtonOpensOnlyTheSearchAndKeepsTheText() throws Exception {
        try (standin.server.StandInSession session = standin.server.StandInSession.admin()) {
            com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID customer =
                    new com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID();
            AtomicInteger changes = typeThenPressSearch(session, customer, "ac");
            assertEquals(session.messages.toString(), 1, session.messages.size());
            assertTrue(session.messages.get(0), session.messages.get(0).startsWith("Customer Search"));
            assertEquals("ac", customer.getComboBox().getEditor().getItem().toString());
            assertEquals(0, changes.get());
        }
    }

    /**
     * The box's own search button, pressed after a customer's whole name, selects that customer
     * and tells the listeners (the SO fills its addresses), with no New Customer wizard.
     */
    @Test
    public void theBoxsOwnSearchButtonSelectsTheCustomerAWholeNameNames() throws Exception {
        try (standin.server.StandInSession session = standin.server.StandInSession.admin()) {
            com.peldatec.common.data.customer.NewCustomerManager manager =
                    new com.peldatec.common.data.customer.NewCustomerManager(session.eveManager);
            manager.getCustomer().setName("Acme");
            manager.isNameUnique("Acme", "", 0);
            manager.onFinishInCustomer();
            com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID customer =
                    new com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID();
            AtomicInteger changes = typeThenPressSearch(session, customer, "acme");
            assertEquals(session.messages.toString(), 1, session.messages.size());
            assertTrue(session.messages.get(0), session.messages.get(0).startsWith("Customer Search"));
            assertEquals(manager.getID(), customer.getSelectedID());
            assertEquals(1, changes.get());
        }
    }

    /**
     * Shows the customer box in the session's frame (the client's modules, where a box's new
     * customer is made), types the text into it and presses the box's own search button; answers
     * the count of the box's change events.
     */
    private static AtomicInteger typeThenPressSearch(standin.server.StandInSession session,
            com.peldatec.common.swing.swingutil.parampanels.PPStringCustomerID customer, String text) throws Exception {
        session.eveManager.setModules(new java.util.HashMap<>(java.util.Map.of("Customer",
                session.module(com.peldatec.client.modules.customer.CustomerModuleClient.class))));
        AtomicInteger changes = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            customer.init();
            customer.getComboBox().addChangeListener(e -> changes.incrementAndGet());
            session.frame.add(customer, BorderLayout.NORTH);
            session.frame.setBounds(100, 100, 300, 300);
            session.frame.setVisible(true);
        });
        Robot robot = new Robot();
        robot.setAutoDelay(50);
        robot.waitForIdle();
        click(robot, centre(customer.getComboBox()));
        type(robot, text);
        click(robot, centre(find(customer, com.dortevia.gui.button.FBButton.class)));
        robot.delay(1000);
        robot.waitForIdle();
        return changes;
    }

    private static FBFilter<NameRowData> boltAndNut() {
        return new FBFilter<>() {
            @Override
            protected List<NameRowData> getRawData() {
                return new ArrayList<>(List.of(new NameRowData(1, "Bolt"), new NameRowData(2, "Nut")));
            }
        };
    }

    /** Types lower-case letters; backspace, newline and tab stand for their keys. */
    private static void type(Robot robot, String text) {
        for (char c : text.toCharArray()) {
            int key = c == '\b' ? KeyEvent.VK_BACK_SPACE : c == '\n' ? KeyEvent.VK_ENTER
                    : c == '\t' ? KeyEvent.VK_TAB : KeyEvent.getExtendedKeyCodeForChar(c);
            robot.keyPress(key);
            robot.keyRelease(key);
            robot.waitForIdle();
        }
        robot.delay(300);
        robot.waitForIdle();
    }

    @Test
    public void aDayOfTheNextMonthIsPickedInTheCalendarWithTheMouse() throws Exception {
        FBDateComboBox date = new FBDateComboBox();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            date.setDateNow();
            frame.add(date, BorderLayout.NORTH);
            frame.setBounds(100, 100, 300, 400);
            frame.setVisible(true);
        });
        try {
            Robot robot = new Robot();
            robot.setAutoDelay(50);
            robot.waitForIdle();
            click(robot, centre(find(date, JButton.class)));
            Container calendar = (Container) date.getUI().getAccessibleChild(date, 0);
            click(robot, centre(button(calendar, ">")));
            assertTrue("the drop-down stays open on the next month", date.isPopupVisible());
            click(robot, centre(button(calendar, "15")));
            Calendar expected = Calendar.getInstance();
            expected.add(Calendar.MONTH, 1);
            Calendar picked = Calendar.getInstance();
            picked.setTime(date.getDate());
            assertEquals(expected.get(Calendar.MONTH), picked.get(Calendar.MONTH));
            assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
            assertFalse(date.isPopupVisible());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static JButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton button && text.equals(button.getText())) {
                return button;
            }
            if (component instanceof Container child) {
                JButton found = button(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The combo box with the filter, its changes counted, shown at the top of the window. */
    private static void show(JFrame frame, FBComboBox<NameRowData> combo, FBFilter<NameRowData> filter,
            AtomicInteger changes, Component... below) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            combo.setFilter(filter, NameRowData.getSettings());
            combo.addChangeListener(e -> changes.incrementAndGet());
            // the drop-down opens inside the window, as in the client's screens
            frame.add(combo, BorderLayout.NORTH);
            for (Component component : below) {
                frame.add(component, BorderLayout.SOUTH);
            }
            frame.setBounds(100, 100, 300, 300);
            frame.setVisible(true);
        });
    }

    private static void click(Robot robot, Point at) {
        robot.mouseMove(at.x, at.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        robot.delay(200);
        robot.waitForIdle();
    }

    private static Point centre(Component component) throws Exception {
        AtomicReference<Point> at = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            Point p = new Point(component.getWidth() / 2, component.getHeight() / 2);
            SwingUtilities.convertPointToScreen(p, component);
            at.set(p);
        });
        return at.get();
    }

    private static <C extends Component> C find(Container container, Class<C> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            if (component instanceof Container child) {
                C found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
