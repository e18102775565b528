package com.dortevia.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.gui.combobox.FBComboBox;
import com.dortevia.gui.combobox.FBConstComboBox;
import com.dortevia.gui.combobox.FBDateComboBox;
import com.dortevia.gui.combobox.FBPosComboBox;
import com.dortevia.gui.combobox.FBNameFilter;
import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.rowdata.NameRowData;
import com.dortevia.gui.rowdata.RowDataWrapper;
import com.dortevia.gui.rowdata.RowHierarchicalData;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTable;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableModel;
import com.dortevia.gui.table.FBTreeTable;
import com.dortevia.gui.table.FBTreeTableModel;
import com.dortevia.gui.textfield.FBTextFieldMoney;
import com.dortevia.sdk.constants.SearchStatusConst;
import com.jdc.components.JTable2;
import com.jdc.components.TableRowData;
import com.jdc.util.ComponentController;
import com.peldatec.common.swing.swingutil.parampanels.PPDate;
import com.peldatec.common.data.ImageBase;
import com.peldatec.util.Money;
import com.peldatec.util.Util;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The toolkit rules jobs rest on: a money field reads and rounds typed amounts (its getter reads
 * them before they are committed; a value it already shows leaves its form unchanged); a table
 * model sorts its rows by a column, stores edits in editable columns only and redraws a row by its
 * ID; a tree table's top-level rows know their siblings; a lookup combo box
 * selects rows by ID and by the text typed into it.
 */
public class GuiToolkitTest {

    @BeforeClass
    public static void usLocale() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void moneyFieldParsesAndRoundsTypedAmounts() throws ParseException {
        FBTextFieldMoney field = new FBTextFieldMoney();
        field.setText("$1,234.565");
        field.commitEdit();
        assertEquals(new Money(new BigDecimal("1234.57")), field.getMoney());
        assertEquals("1,234.57", field.getText());

        field.setText("");
        field.commitEdit();
        assertEquals(Money.moneyZero, field.getMoney());

        FBTextFieldMoney blankAllowed = new FBTextFieldMoney(true);
        blankAllowed.setText(" ");
        blankAllowed.commitEdit();
        assertNull(blankAllowed.getMoney());

        field.setAllowPositiveOnly(true);
        for (String wrong : new String[] {"-5", "12abc"}) {
            field.setText(wrong);
            try {
                field.commitEdit();
                fail("accepted " + wrong);
            } catch (ParseException expected) {
                assertEquals(Money.moneyZero, field.getMoney());
            }
        }
    }

    /** A toolbar button takes no focus: what the module reads is the text typed, committed or not. */
    @Test
    public void numberFieldsReadTheTextAsTyped() {
        FBTextFieldMoney limit = new FBTextFieldMoney();
        limit.setMoney(new Money(new BigDecimal("2500")));
        limit.setText("1,000");
        assertEquals(new Money(new BigDecimal("1000.00")), limit.getMoney());
        limit.setText("ten");
        assertEquals(new Money(new BigDecimal("2500.00")), limit.getMoney());
    }

    /** A form cleared to what it already shows stays unchanged (no "Save changes?" after a delete). */
    @Test
    public void clearingWhatAFormShowsLeavesItUnchanged() {
        ComponentController form = new ComponentController();
        FBTextFieldMoney price = new FBTextFieldMoney();
        price.setMoney(Money.moneyZero);
        form.registerComponent(price, true);
        ImageBase picture = new ImageBase();
        picture.setMod(form);
        price.setMoney(Money.moneyZero);
        picture.clearImage(true);
        assertFalse(form.isModified());
        price.setMoney(new Money(new BigDecimal("5")));
        assertTrue(form.isModified());
    }

    /** A row: a name (editable) and a number (not editable). */
    private static class Row extends NameRowData {
        private final Integer number;

        Row(int id, String name, int number) {
            super(id, name);
            this.number = number;
        }

        @Override
        public Object[] getRow() {
            return new Object[] {getName(), number};
        }

        @Override
        public boolean isCellEditable(int column) {
            return true;
        }
    }

    @Test
    public void aLinkIsFollowedOnClickInALinkColumnOnly() {
        AtomicInteger opened = new AtomicInteger();
        FBLink link = new FBLink("7", "Sales Order: 7") {
            @Override
            public void openLink() {
                opened.incrementAndGet();
            }
        };
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Number", String.class, 100));
        settings.addColumn(new FBTableColumn(1, "Order", FBLink.class, 100));
        FBTable table = new FBTable();
        FBTableModel<NameRowData> model = new FBTableModel<>(table, settings);
        model.setTableData(Arrays.asList(new NameRowData(1, "a") {
            @Override
            public Object[] getRow() {
                return new Object[] {link, link};
            }
        }));
        table.setSize(200, 100);
        for (int x : new int[] {50, 150}) {
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
        }
        assertEquals(1, opened.get());
    }

    @Test
    public void tableModelSortsAndEditsRows() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100, "", FBTableColumnEditable.ON_CLICK, false,
                FBTableColumn.Sort.NONE));
        settings.addColumn(new FBTableColumn(1, "Number", Integer.class, 50));
        FBTable table = new FBTable();
        FBTableModel<Row> model = new FBTableModel<>(table, settings);
        model.setTableData(Arrays.asList(new Row(1, "b", 30), new Row(2, "c", 10), new Row(3, "a", 20)));

        table.sortColumn(1);
        assertEquals(2, model.getRow(table.convertRowIndexToModel(0)).getID());
        assertEquals(1, model.getRow(table.convertRowIndexToModel(2)).getID());
        table.sortColumn(0, true, false);
        assertEquals(2, model.getRow(table.convertRowIndexToModel(0)).getID());

        table.setRowSelectionInterval(2, 2);
        assertEquals(3, model.getSelectedID());

        AtomicInteger edits = new AtomicInteger();
        model.addFBTableDataChangedListener(e -> edits.incrementAndGet());
        int row = table.convertRowIndexToView(0);
        assertTrue(table.isCellEditable(row, 0));
        assertFalse(table.isCellEditable(row, 1));
        table.setValueAt("z", row, 0);
        assertEquals("z", model.getRowData(1).getName());
        assertEquals(1, edits.get());
    }

    /** A row redrawn by its ID: the table hears of its place (Picking redraws the item given a location). */
    @Test
    public void aRowIsRedrawnByItsID() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100));
        FBTableModel<NameRowData> model = new FBTableModel<>(new FBTable(), settings);
        model.setTableData(Arrays.asList(new NameRowData(5, "a"), new NameRowData(9, "b")));
        List<Integer> redrawn = new ArrayList<>();
        model.addTableModelListener(e -> redrawn.add(e.getFirstRow()));
        model.repaintRow(9);
        assertEquals(Arrays.asList(1), redrawn);
    }

    /** A row of a tree table, under the row of its parent ID. */
    private static class TreeRow extends NameRowData implements RowTreeData {
        private final int parentID;

        TreeRow(int id, int parentID) {
            super(id, "row " + id);
            this.parentID = parentID;
        }

        @Override
        public int getParentID() {
            return parentID;
        }
    }

    /** Top-level rows know the rows beside them (Shipping moves an item into the carton after or before its own). */
    @Test
    public void topLevelRowsKnowTheirSiblings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100));
        FBTreeTableModel<TreeRow> model = new FBTreeTableModel<>(new FBTreeTable(), settings);
        model.setTableData(Arrays.asList(new TreeRow(1, 0), new TreeRow(2, 1), new TreeRow(3, 0)));
        model.expandAll();
        RowDataWrapper<TreeRow> carton = model.getRowAt(1).getParent();
        assertEquals(3, carton.getNextSibling().getData().getID());
        assertEquals(1, carton.getNextSibling().getPreviousSibling().getData().getID());
    }

    /** A row expanded on its sign in a sorted tree table is the row selected. */
    @Test
    public void aRowToggledInASortedTreeTableIsSelected() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100));
        FBTreeTable table = new FBTreeTable();
        FBTreeTableModel<TreeRow> model = new FBTreeTableModel<>(table, settings);
        model.setTableData(Arrays.asList(new TreeRow(1, 0), new TreeRow(3, 1), new TreeRow(2, 0)));
        table.sortColumn(0, true, false);
        table.setSize(200, 100);
        java.awt.Rectangle cell = table.getCellRect(1, 0, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, model.getRow(table.convertRowIndexToModel(table.getSelectedRow())).getID());
    }

    /** With the tree column moved second, a click on its sign expands the row, and a click at the start of the first column does not. */
    @Test
    public void theSignOfAMovedTreeColumnExpandsItsRow() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100));
        settings.addColumn(new FBTableColumn(1, "Value", String.class, 100));
        FBTreeTable table = new FBTreeTable();
        FBTreeTableModel<TreeRow> model = new FBTreeTableModel<>(table, settings);
        model.setTableData(Arrays.asList(new TreeRow(1, 0), new TreeRow(2, 1)));
        table.moveColumn(0, 1);
        table.setSize(200, 100);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(1, table.getRowCount());
        java.awt.Rectangle cell = table.getCellRect(0, 1, false);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(2, table.getRowCount());
    }

    /** A parent row whose children take a colour of their own, a new one each time it is asked (as an MO's items). */
    private static class ColourRow extends TreeRow implements RowHierarchicalData {

        ColourRow(int id, int parentID) {
            super(id, parentID);
        }

        @Override
        public java.awt.Color getChildColor() {
            return new java.awt.Color((int) (Math.random() * 0xFFFFFF));
        }
    }

    /** A parent row's children are painted in the one colour it gave them (an MO's Items tab was a patchwork). */
    @Test
    public void childRowsArePaintedInTheirParentsOneColour() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(new FBTableColumn(0, "Name", String.class, 100));
        FBTreeTable table = new FBTreeTable();
        FBTreeTableModel<TreeRow> model = new FBTreeTableModel<>(table, settings);
        model.setTableData(Arrays.asList(new ColourRow(1, 0), new TreeRow(2, 1), new TreeRow(3, 1)));
        model.expandAll();
        table.clearSelection();
        java.awt.Color first = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground();
        assertEquals(first, table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0).getBackground());
        assertEquals(first, table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground());
    }

    /** The first constant selected by code after filling tells the change listeners, as any other would. */
    @Test
    public void theFirstConstantSelectedAfterFillingIsTold() {
        FBConstComboBox<SearchStatusConst> combo = new FBConstComboBox<>();
        AtomicInteger changes = new AtomicInteger();
        combo.addChangeListener(e -> changes.incrementAndGet());
        combo.init(SearchStatusConst.values());
        combo.setSelectedFirstItem();
        assertEquals(1, changes.get());
    }

    @Test
    public void comboSelectsRowsByIdAndText() throws Exception {
        FBComboBox<NameRowData> combo = new FBComboBox<>();
        combo.setFilter(new FBNameFilter<>(Arrays.asList(new NameRowData(1, "Apple"), new NameRowData(2, "Banana"))),
                NameRowData.getSettings());
        // listing the rows chooses none (the inventory search read the first location as its filter)
        assertEquals(-1, combo.getSelectedID());
        combo.setSelectedID(2);
        assertEquals("Banana", combo.getText());
        combo.setSelectedID(7);
        assertEquals(-1, combo.getSelectedID());

        AtomicInteger changes = new AtomicInteger();
        combo.addChangeListener(e -> changes.incrementAndGet());
        JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
        editor.setText("app");
        editor.postActionEvent();
        assertEquals(1, combo.getSelectedID());
        assertEquals(1, changes.get());
        editor.setText("cherry");
        editor.postActionEvent();
        assertEquals(1, combo.getSelectedID());
        assertEquals("Apple", editor.getText());

        // typing lists the matching rows (as typed() does); Enter on the typed name then tells the listeners
        Method reload = FBComboBox.class.getDeclaredMethod("reload", String.class);
        reload.setAccessible(true);
        editor.setText("Banana");
        reload.invoke(combo, "Banana");
        editor.postActionEvent();
        assertEquals(2, combo.getSelectedID());
        assertEquals(2, changes.get());
    }

    /** A date field of a form without a controller (a wizard's custom fields); a year typed with two digits or four. */
    @Test
    public void dateFieldsTakeNoControllerAndReadShortYears() {
        new PPDate("When", (Date) null).registerAsModifiable(null);
        FBDateComboBox field = new FBDateComboBox();
        field.setFormat(Util.DATE_SHORT_COMBOBOX_FORMATTER);
        JTextField editor = (JTextField) field.getEditor().getEditorComponent();
        Calendar date = Calendar.getInstance();
        for (String typed : new String[] {"12/31/27", "12/31/2027"}) {
            editor.setText(typed);
            editor.postActionEvent();
            date.setTime(field.getDate());
            assertEquals(typed, 2027, date.get(Calendar.YEAR));
        }
    }

    /** Discount builds what its rows show after listing them: the table reads a row only to show it. */
    @Test
    public void aTableListsRowsWithoutReadingThem() {
        AtomicBoolean ready = new AtomicBoolean();
        TableRowData row = new TableRowData() {
            public int getID() {
                return 1;
            }

            public Object[] getData() {
                return getData(0);
            }

            public Object[] getData(int view) {
                assertTrue("read before it is shown", ready.get());
                return new Object[] {"Ten"};
            }

            public void setValueAt(int column, Object value) {
            }
        };
        JTable2 table = new JTable2();
        table.setColumnNames(new String[] {"Name"});
        table.setColumnTypes(new Class<?>[] {Boolean.class});
        table.setTableData(List.of(row));
        ready.set(true);
        // a value not of its column's type is shown plain
        assertEquals(table.getDefaultRenderer(Object.class), table.getCellRenderer(0, 0));
    }

    /** A letter typed without Ctrl goes into the point of sale box, though the screen last heard Ctrl held. */
    @Test
    public void posBoxTakesLettersTypedWithoutCtrl() {
        FBPosComboBox<NameRowData> box = new FBPosComboBox<>();
        JTextField editor = (JTextField) box.getEditor().getEditorComponent();
        box.setCtrlPressed(true);
        for (int modifiers : new int[] {KeyEvent.CTRL_DOWN_MASK, 0}) {
            KeyEvent typed = new KeyEvent(editor, KeyEvent.KEY_TYPED, 0, modifiers, KeyEvent.VK_UNDEFINED, 'a');
            for (java.awt.event.KeyListener listener : editor.getKeyListeners()) {
                listener.keyTyped(typed);
            }
            // a shortcut of the screen is kept from the box; a plain letter is the box's
            assertEquals(modifiers != 0, typed.isConsumed());
        }
    }
}
