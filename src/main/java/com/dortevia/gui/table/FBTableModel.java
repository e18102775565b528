package com.dortevia.gui.table;

import com.dortevia.gui.misc.GUIProperties;
import com.dortevia.gui.misc.GUISavable;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.RowDataStyled;
import com.dortevia.gui.rowdata.RowDataWrapper;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.SortableTable;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Table model over a list of {@link RowData}. Building it sets it on the given table and lays out
 * the table's columns from the settings (header, width, tool tip, hidden columns, initial sort,
 * column reordering). Rows are kept in {@link RowDataWrapper}s; selection helpers work on the rows
 * the user sees and answer in model terms. A cell can be edited when its column's editing mode
 * allows it and the row agrees; an edit is stored in the row and reported to the
 * {@link FBTableDataChangedListener}s. The column layout (order, widths, hidden columns) is kept
 * in the GUI properties under the model's name.
 *
 * @param <T> the row type
 */
public class FBTableModel<T extends RowData> extends AbstractTableModel implements GUISavable {

    /** Background rows use to stand out (set on their cell styles). */
    public static final Color colorBackgroundHighlight = new Color(255, 255, 190);

    /** Client property marking a table whose header offers the column menu. */
    private static final String HEADER_MENU = "FBTableModel.headerMenu";

    /** Client property marking a table whose sorter a model took away (its settings do not sort). */
    private static final String UNSORTED = "FBTableModel.unsorted";

    private SortableTable table;
    private FBTableSettings settings;
    private final List<RowDataWrapper<T>> rows = new ArrayList<>();
    private final List<FBTableDataChangedListener> dataChangedListeners = new ArrayList<>();
    private String name;
    private String nameSuffix = "";
    private String[] columnNamesToChange = new String[0];
    private String layoutLoaded;

    public FBTableModel(SortableTable table, FBTableSettings settings) {
        this(null, table, settings);
    }

    /**
     * A model whose table is given later with {@link #setTable(SortableTable)}.
     */
    public FBTableModel(FBTableSettings settings) {
        this.settings = settings;
    }

    /**
     * @param name the name the column layout is kept under (also set on the table)
     */
    public FBTableModel(String name, SortableTable table, FBTableSettings settings) {
        this.settings = settings;
        this.name = name;
        setTable(table);
    }

    /**
     * Shows the model in the table and lays out the table's columns.
     */
    public void setTable(SortableTable table) {
        this.table = table;
        if (name != null) {
            table.setName(name);
        }
        table.setAutoCreateRowSorter(false);
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(this);
        setupColumns();
        if (table.getClientProperty(HEADER_MENU) == null) {
            // one listener per table: it offers the columns of the table's model of the moment
            table.putClientProperty(HEADER_MENU, Boolean.TRUE);
            table.getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mousePressed(java.awt.event.MouseEvent e) {
                    showMenu(e);
                }

                @Override
                public void mouseReleased(java.awt.event.MouseEvent e) {
                    showMenu(e);
                }

                private void showMenu(java.awt.event.MouseEvent e) {
                    if (table.getModel() instanceof FBTableModel) {
                        ((FBTableModel<?>) table.getModel()).showHeaderMenu(e);
                    }
                }
            });
        }
    }

    private void setupColumns() {
        TableColumnModel columnModel = table.getColumnModel();
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        String[] names = settings.getColumnName();
        int[] widths = settings.getColumnDefaultWidth();
        String[] tips = settings.getColumnToolTip();
        int[] hidden = settings.getColumnDefaultHide();
        for (int i = 0; i < names.length; i++) {
            if (contains(hidden, i)) {
                continue;
            }
            columnModel.addColumn(createColumn(i, widths, tips));
        }
        table.setAutoResizeMode(settings.isFixedWidthDefault() ? JTable.AUTO_RESIZE_OFF
                : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        boolean sortable = !(settings instanceof FBTableColumnSettings) || ((FBTableColumnSettings) settings).isSortable();
        // a table its screen made unsortable (FBTable.setSortable(false)) has no sorter that a
        // model took away: its rows stay in the model's order
        boolean sortingOff = table.getRowSorter() == null && table.getClientProperty(UNSORTED) == null;
        if (sortable && isSortable() && !sortingOff) {
            table.putClientProperty(UNSORTED, null);
            TableRowSorter<FBTableModel<T>> sorter = new TableRowSorter<FBTableModel<T>>(this) {
                @Override
                public java.util.Comparator<?> getComparator(int column) {
                    // a text column may hold links or order numbers: each kind sorts in its own
                    // order, anything else by its text
                    return getColumnClass(column) == String.class ? TEXT_CELL_ORDER : super.getComparator(column);
                }
            };
            List<RowSorter.SortKey> sortKeys = new ArrayList<>();
            int[] sortColumns = settings.getColumnDefaultSort();
            FBTableColumn.Sort[] orders = settings.getColumnDefaultSortOrder();
            for (int i = 0; i < sortColumns.length; i++) {
                boolean descending = i < orders.length && orders[i] == FBTableColumn.Sort.DESC;
                sortKeys.add(new RowSorter.SortKey(sortColumns[i], descending ? SortOrder.DESCENDING : SortOrder.ASCENDING));
            }
            sorter.setSortKeys(sortKeys);
            table.setRowSorter(sorter);
        } else {
            if (!sortingOff) {
                table.putClientProperty(UNSORTED, Boolean.TRUE);
            }
            table.setRowSorter(null);
        }
        boolean reorderable = !(settings instanceof FBTableColumnSettings) || ((FBTableColumnSettings) settings).isReorderable();
        table.getTableHeader().setReorderingAllowed(reorderable);
    }

    /**
     * @return whether rows may be sorted by the user (tree models keep their order)
     */
    protected boolean isSortable() {
        return true;
    }

    private TableColumn createColumn(int index, int[] widths, String[] tips) {
        TableColumn tableColumn = new TableColumn(index, index < widths.length ? widths[index] : 75);
        tableColumn.setHeaderValue(getColumnName(index));
        tableColumn.setIdentifier(settings.getColumnName()[index]);
        final String toolTip = tips != null && index < tips.length ? tips[index] : null;
        if (toolTip != null && !toolTip.isEmpty()) {
            tableColumn.setHeaderRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
                        boolean hasFocus, int row, int col) {
                    Component c = t.getTableHeader().getDefaultRenderer()
                            .getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
                    if (c instanceof javax.swing.JComponent) {
                        ((javax.swing.JComponent) c).setToolTipText(toolTip);
                    }
                    return c;
                }
            });
        }
        return tableColumn;
    }

    private static boolean contains(int[] values, int value) {
        return values != null && Arrays.stream(values).anyMatch(v -> v == value);
    }

    /** A right click on the header offers every column to show or hide. */
    private void showHeaderMenu(java.awt.event.MouseEvent e) {
        if (!e.isPopupTrigger() || !settings.installHeaderMenu()) {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        String[] names = settings.getColumnName();
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(getColumnName(i), findViewColumn(i) >= 0);
            item.addActionListener(a -> setColumnVisible(index, item.isSelected()));
            menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    private int findViewColumn(int modelIndex) {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    private void setColumnVisible(int modelIndex, boolean visible) {
        int view = findViewColumn(modelIndex);
        if (visible && view < 0) {
            table.getColumnModel().addColumn(createColumn(modelIndex, settings.getColumnDefaultWidth(),
                    settings.getColumnToolTip()));
        } else if (!visible && view >= 0 && table.getColumnModel().getColumnCount() > 1) {
            table.getColumnModel().removeColumn(table.getColumnModel().getColumn(view));
        }
    }

    public SortableTable getTable() {
        return table;
    }

    /**
     * Lays the columns out again from other settings; the rows stay.
     */
    public void setSettings(FBTableSettings settings) {
        stopEditing();
        this.settings = settings;
        fireTableStructureChanged();
        setupColumns();
    }

    // ------------------------------------------------------------------ names and layout

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        if (table != null) {
            table.setName(name);
        }
    }

    /**
     * Sets the text added to the changeable column headers and to the name the alternate layout
     * is kept under (e.g. a currency code).
     */
    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix == null ? "" : nameSuffix;
        refreshHeaders();
    }

    /**
     * @param names headers that show the name suffix; null for none
     */
    public void setColumnNamesToChange(String[] names) {
        this.columnNamesToChange = names == null ? new String[0] : names;
        refreshHeaders();
    }

    private void refreshHeaders() {
        TableColumnModel columnModel = table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn column = columnModel.getColumn(i);
            column.setHeaderValue(getColumnName(column.getModelIndex()));
        }
        table.getTableHeader().repaint();
    }

    private String layoutKey(boolean alternate) {
        String key = name != null ? name : table.getName() != null ? table.getName() : getClass().getSimpleName();
        if (alternate && !nameSuffix.isEmpty()) {
            key += "." + nameSuffix;
        }
        return key + ".layout";
    }

    /**
     * Restores the column order, widths and hidden columns stored by {@link #saveGUISettings()}.
     */
    @Override
    public void loadGUISettings() {
        loadLayout(layoutKey(false));
    }

    @Override
    public void saveGUISettings() {
        GUIProperties.setProperty(layoutKey(false), GUIProperties.getColumnLayout(table));
    }

    /**
     * Like {@link #loadGUISettings()}, under a name that includes the name suffix.
     */
    public void loadAlternateGUISettings() {
        loadLayout(layoutKey(true));
    }

    public void saveAlternateGUISettings() {
        GUIProperties.setProperty(layoutKey(true), GUIProperties.getColumnLayout(table));
    }

    private void loadLayout(String key) {
        String value = GUIProperties.getProperty(key);
        layoutLoaded = key;
        if (value == null || value.isEmpty()) {
            return;
        }
        String[] names = settings.getColumnName();
        for (int i = 0; i < names.length; i++) {
            setColumnVisible(i, value.matches("(^|.*,)\\s*" + i + ":.*"));
        }
        GUIProperties.applyColumnLayout(table, value);
    }

    /**
     * Forgets the stored layout and lays the columns out from the settings again.
     */
    public void resetDefaultTablePrefs() {
        GUIProperties.setProperty(layoutLoaded != null ? layoutLoaded : layoutKey(false), "");
        setupColumns();
    }

    /**
     * Makes the columns keep their widths (with a horizontal scroll bar) or fill the table.
     */
    public void setTableFixedWidth(boolean fixed) {
        table.setAutoResizeMode(fixed ? JTable.AUTO_RESIZE_OFF : JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }

    // ------------------------------------------------------------------ data

    /**
     * @return the wrappers of the rows, in model order
     */
    public List<RowDataWrapper<T>> getRows() {
        return rows;
    }

    /**
     * Replaces all rows.
     */
    public void setTableData(List<T> data) {
        stopEditing();
        // the table forgets its column lead on new data; kept, the cell a click chose stays the one
        // Space edits (the Sales Order items reload on a click in the Tax column)
        int leadColumn = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        rows.clear();
        if (data != null) {
            for (T row : data) {
                rows.add(new RowDataWrapper<>(row));
            }
        }
        fireTableDataChanged();
        if (leadColumn >= 0 && leadColumn < table.getColumnCount()) {
            table.getColumnModel().getSelectionModel().setSelectionInterval(leadColumn, leadColumn);
        }
    }

    /**
     * @return the rows, in model order
     */
    public ArrayList<T> getTableData() {
        ArrayList<T> data = new ArrayList<>(rows.size());
        for (RowDataWrapper<T> wrapper : rows) {
            data.add(wrapper.getData());
        }
        return data;
    }

    public void clearData() {
        setTableData(null);
    }

    public void addRow(T row) {
        stopEditing();
        rows.add(new RowDataWrapper<>(row));
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
        if (table instanceof FBTable && ((FBTable) table).isSelectInsertedRows()) {
            setSelectedRowIndex(rows.size() - 1);
        }
    }

    /**
     * Puts the row in place of the row with the same ID (added at the end when there is none).
     *
     * @return whether a row was replaced (false when the row was added)
     */
    public boolean replaceRow(T row) {
        int index = indexOfID(row.getID());
        if (index < 0) {
            addRow(row);
            return false;
        }
        stopEditing();
        rows.set(index, new RowDataWrapper<>(row));
        fireTableRowsUpdated(index, index);
        return true;
    }

    /**
     * @param index the model index
     */
    public void removeRow(int index) {
        stopEditing();
        rows.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void deleteSelectedRows() {
        stopEditing();
        int[] selected = getSelectedModelIndices();
        Arrays.sort(selected);
        for (int i = selected.length - 1; i >= 0; i--) {
            rows.remove(selected[i]);
        }
        fireTableDataChanged();
    }

    public void deleteTableRowByID(int id) {
        int index = indexOfID(id);
        if (index >= 0) {
            removeRow(index);
        }
    }

    /** The row's data, null when the model has no row at that index. */
    public T getRow(int modelIndex) {
        return modelIndex < 0 || modelIndex >= rows.size() ? null : rows.get(modelIndex).getData();
    }

    /**
     * The style the table paints a cell with (model indexes): the row's own when it is styled,
     * otherwise none. A model may give its own styles, with isCellStyleOn answering true.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        T row = getRow(rowIndex);
        return row instanceof RowDataStyled ? ((RowDataStyled) row).getCellStyle(columnIndex) : null;
    }

    public boolean isCellStyleOn() {
        return false;
    }

    /**
     * @return the row with the ID, null when there is none
     */
    public T getRowData(int id) {
        int index = indexOfID(id);
        return index < 0 ? null : getRow(index);
    }

    public RowDataWrapper<T> getRowAt(int modelIndex) {
        return rows.get(modelIndex);
    }

    /**
     * Redraws the cells of the row with the ID after its values changed (nothing when no row has it).
     */
    public void repaintRow(int id) {
        int index = indexOfID(id);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        }
    }

    /**
     * Redraws every row after their values changed.
     */
    public void refresh() {
        stopEditing();
        fireTableRowsUpdated(0, Math.max(0, rows.size() - 1));
        table.repaint();
    }

    protected int indexOfID(int id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getData().getID() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ends an edit in progress, keeping the edited value when it is valid.
     */
    public void stopEditing() {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    public void addFBTableDataChangedListener(FBTableDataChangedListener listener) {
        dataChangedListeners.add(listener);
    }

    // ------------------------------------------------------------------ selection

    private int[] getSelectedModelIndices() {
        int[] view = table.getSelectedRows();
        int[] model = new int[view.length];
        for (int i = 0; i < view.length; i++) {
            model[i] = table.convertRowIndexToModel(view[i]);
        }
        return model;
    }

    /**
     * @return the rows selected in the table, in view order
     */
    public ArrayList<T> getSelectedRowsData() {
        ArrayList<T> selected = new ArrayList<>();
        for (int modelRow : getSelectedModelIndices()) {
            if (modelRow >= 0 && modelRow < rows.size()) {
                selected.add(rows.get(modelRow).getData());
            }
        }
        return selected;
    }

    /**
     * @return the rows not selected, in model order
     */
    public List<T> getUnselectedRowsData() {
        List<T> unselected = getTableData();
        unselected.removeAll(getSelectedRowsData());
        return unselected;
    }

    /**
     * @return the first selected row, null when none is selected
     */
    public T getSelectedRowData() {
        int index = getSelectedRowIndex();
        return index < 0 ? null : rows.get(index).getData();
    }

    /**
     * @return the model index of the first selected row, -1 when none is selected
     */
    public int getSelectedRowIndex() {
        int view = table.getSelectedRow();
        return view < 0 ? -1 : table.convertRowIndexToModel(view);
    }

    public boolean isRowIndexSelected(int modelIndex) {
        return Arrays.stream(getSelectedModelIndices()).anyMatch(i -> i == modelIndex);
    }

    /**
     * @return the ID of the first selected row, -1 when none is selected
     */
    public int getSelectedID() {
        T row = getSelectedRowData();
        return row == null ? -1 : row.getID();
    }

    public int[] getSelectedIDs() {
        return getSelectedRowsData().stream().mapToInt(RowData::getID).toArray();
    }

    /**
     * Selects the row with the model index and scrolls it into view; -1 clears the selection.
     */
    public void setSelectedRowIndex(int modelIndex) {
        if (modelIndex < 0 || modelIndex >= rows.size()) {
            table.clearSelection();
            return;
        }
        int view = table.convertRowIndexToView(modelIndex);
        if (view >= 0) {
            table.setRowSelectionInterval(view, view);
            table.scrollRectToVisible(table.getCellRect(view, 0, true));
        }
    }

    public void setSelectedFirstRow() {
        if (table.getRowCount() > 0) {
            setSelectedRowIndex(table.convertRowIndexToModel(0));
        }
    }

    public void setSelectedLastRow() {
        if (table.getRowCount() > 0) {
            setSelectedRowIndex(table.convertRowIndexToModel(table.getRowCount() - 1));
        }
    }

    /**
     * Selects the row with the ID; the selection is cleared when there is none.
     */
    public void setSelectedID(int id) {
        setSelectedRowIndex(indexOfID(id));
    }

    /**
     * Selects the row with the ID without telling the table's selection listeners.
     */
    public void setSelectedIDIgnoreSelectionListener(int id) {
        if (!(table instanceof FBTable)) {
            setSelectedID(id);
            return;
        }
        ((FBTable) table).setIgnoreSelectionListeners(true);
        try {
            setSelectedID(id);
        } finally {
            ((FBTable) table).setIgnoreSelectionListeners(false);
        }
    }

    public void setSelectedIDs(int[] ids) {
        table.clearSelection();
        for (int id : ids) {
            int index = indexOfID(id);
            if (index >= 0) {
                int view = table.convertRowIndexToView(index);
                if (view >= 0) {
                    table.addRowSelectionInterval(view, view);
                }
            }
        }
    }

    public void clearSelection() {
        table.clearSelection();
    }

    /**
     * Scrolls the row with the ID into view.
     */
    public void scrollToID(int id) {
        int index = indexOfID(id);
        if (index >= 0) {
            int view = table.convertRowIndexToView(index);
            if (view >= 0) {
                table.scrollRectToVisible(table.getCellRect(view, 0, true));
            }
        }
    }

    // ------------------------------------------------------------------ TableModel

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return settings.getColumnName().length;
    }

    @Override
    public String getColumnName(int column) {
        String[] names = settings.getColumnName();
        if (column < 0 || column >= names.length) {
            return super.getColumnName(column);
        }
        String columnName = names[column];
        if (!nameSuffix.isEmpty() && Arrays.asList(columnNamesToChange).contains(columnName)) {
            return columnName + " (" + nameSuffix + ")";
        }
        return columnName;
    }

    /** The order of the cells of a text column: two of one comparable kind by it, others by their text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static final java.util.Comparator<Object> TEXT_CELL_ORDER = (a, b) -> {
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return java.text.Collator.getInstance().compare(a.toString(), b.toString());
    };

    @Override
    public Class<?> getColumnClass(int column) {
        Class[] classes = settings.getColumnClass();
        return column < 0 || column >= classes.length || classes[column] == null ? Object.class : classes[column];
    }

    /**
     * @return the editing mode of the column
     */
    public FBTableColumnEditable getColumnEditable(int column) {
        Map<Integer, FBTableColumnEditable> editable = settings.getColumnEditable();
        FBTableColumnEditable mode = editable == null ? null : editable.get(column);
        return mode == null ? FBTableColumnEditable.NOT_EDITABLE : mode;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = rows.get(rowIndex).getData().getRow();
        return row == null || columnIndex >= row.length ? null : row[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (!getColumnEditable(columnIndex).isEditable()) {
            return false;
        }
        return rows.get(rowIndex).getData().isCellEditable(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rows.get(rowIndex).getData().setValueAt(columnIndex, value);
        fireTableRowsUpdated(rowIndex, rowIndex);
        FBDataChangedEvent event = new FBDataChangedEvent(this, rowIndex, columnIndex);
        for (FBTableDataChangedListener listener : new ArrayList<>(dataChangedListeners)) {
            listener.dataChanged(event);
        }
    }
}
