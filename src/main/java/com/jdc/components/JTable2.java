package com.jdc.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * A table over {@link TableRowData} rows, set up with column names, types, widths and the columns
 * (and rows) that can be edited. Rows can be given as TableRowData or as value arrays. Rows sort
 * by a click on a header. Cells of a hyperlink column show as links and a click hands them to the
 * column's handler. Double click or Enter on a row tells the action listeners.
 */
public class JTable2 extends JTable {

    private String[] columnNames = new String[0];
    private Class<?>[] columnTypes = new Class<?>[0];
    private int[] editableColumns = new int[0];
    private int[] editableRows;
    private final List<TableRowData> rows = new ArrayList<>();
    private int tableDataView;
    private final Map<Integer, TableHyperLinkHandler> hyperLinks = new HashMap<>();
    private final Map<Integer, TableCellRenderer> columnRenderers = new HashMap<>();
    private final List<ActionListener> actionListeners = new ArrayList<>();
    private int[] columnWidths;
    private boolean fitWidths;

    public JTable2() {
        super();
        setModel(new JTable2Model(this));
        setAutoCreateRowSorter(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                clicked(e);
            }
        });
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                boolean link = column >= 0 && hyperLinks.containsKey(convertColumnIndexToModel(column));
                setCursor(Cursor.getPredefinedCursor(link ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && getSelectedRow() >= 0) {
                    e.consume();
                    fireAction("enter");
                }
            }
        });
    }

    private void clicked(MouseEvent e) {
        int viewRow = rowAtPoint(e.getPoint());
        int viewColumn = columnAtPoint(e.getPoint());
        if (viewRow < 0 || viewColumn < 0) {
            return;
        }
        int row = convertRowIndexToModel(viewRow);
        int column = convertColumnIndexToModel(viewColumn);
        TableHyperLinkHandler handler = hyperLinks.get(column);
        if (handler != null && e.getClickCount() == 1) {
            handler.handleHyperLink(this, getModel().getValueAt(row, column), row, column);
        } else if (e.getClickCount() == 2) {
            fireAction("doubleClick");
        }
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean editing = super.editCellAt(row, column, e);
        keepPressEditOnFocusLost(this, editing, e);
        return editing;
    }

    /**
     * For a table that ends an edit when the focus leaves it (this one, FBTable), until its editor
     * is removed: a press in a window that is not focused yet (as just after a message box) first
     * gives the focus back to the window's last focus owner: that does not end the edit the press
     * starts (a check box's tick); the editor ends it.
     */
    public static void keepPressEditOnFocusLost(JTable table, boolean editing, EventObject e) {
        Window window = SwingUtilities.getWindowAncestor(table);
        if (editing && e instanceof MouseEvent && window != null && !window.isFocused()) {
            table.putClientProperty("terminateEditOnFocusLost", null);
        }
    }

    @Override
    public void removeEditor() {
        super.removeEditor();
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    private void fireAction(String command) {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        for (ActionListener listener : new ArrayList<>(actionListeners)) {
            listener.actionPerformed(event);
        }
    }

    /**
     * Adds a listener told when the user double clicks a row or presses Enter on it.
     */
    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    // ------------------------------------------------------------------ set-up

    String[] getColumnNames() {
        return columnNames;
    }

    Class<?>[] getColumnTypes() {
        return columnTypes;
    }

    int getTableDataView() {
        return tableDataView;
    }

    public void setColumnNames(String[] names) {
        this.columnNames = names == null ? new String[0] : names.clone();
        structureChanged();
    }

    public void setColumnTypes(Class<?>[] types) {
        this.columnTypes = types == null ? new Class<?>[0] : types.clone();
        structureChanged();
    }

    /**
     * @param columns the columns whose cells can be edited
     */
    public void setEditableColumns(int[] columns) {
        this.editableColumns = columns == null ? new int[0] : columns.clone();
    }

    /**
     * @param editableRows the rows (model indices) whose cells of editable columns can be edited;
     *                     null for all rows
     */
    public void setEditableRows(int[] editableRows) {
        this.editableRows = editableRows == null ? null : editableRows.clone();
    }

    boolean isEditable(int row, int column) {
        boolean columnEditable = Arrays.stream(editableColumns).anyMatch(c -> c == column);
        boolean rowEditable = editableRows == null || Arrays.stream(editableRows).anyMatch(r -> r == row);
        return columnEditable && rowEditable;
    }

    /**
     * Chooses which of the rows' value sets (TableRowData.getData(view)) the table shows.
     */
    public void setTableDataView(int view) {
        this.tableDataView = view;
        fireDataChanged();
    }

    public void setTableName(String name) {
        setName(name);
    }

    /**
     * Sets the column widths (and keeps them when the columns are laid out again).
     */
    public void setTableColWidths(int[] widths) {
        this.columnWidths = widths == null ? null : widths.clone();
        this.fitWidths = false;
        setAutoResizeMode(AUTO_RESIZE_OFF);
        applyWidths();
    }

    /**
     * @param firstColumn the column the first width is for
     */
    public void setTableColWidths(int[] widths, int firstColumn) {
        int[] all = new int[firstColumn + (widths == null ? 0 : widths.length)];
        Arrays.fill(all, 75);
        if (widths != null) {
            System.arraycopy(widths, 0, all, firstColumn, widths.length);
        }
        setTableColWidths(all);
    }

    /**
     * Sets the columns' widths in these proportions, stretched to fill the table.
     */
    public void setTableColWidthsToFit(int[] widths) {
        this.columnWidths = widths == null ? null : widths.clone();
        this.fitWidths = true;
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        applyWidths();
    }

    private void applyWidths() {
        if (columnWidths == null) {
            return;
        }
        for (int i = 0; i < columnWidths.length && i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(columnWidths[i]);
            if (!fitWidths) {
                column.setWidth(columnWidths[i]);
            }
        }
    }

    /**
     * Uses the renderer for the column's cells.
     */
    public void setColumnRenderer(int column, TableCellRenderer renderer) {
        columnRenderers.put(column, renderer);
        applyRenderers();
    }

    /**
     * Shows the column's values through the format (e.g. dates); null shows empty.
     */
    public void setColumnRenderer(int column, final java.text.Format format) {
        setColumnRenderer(column, new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                setText(value == null ? "" : format.format(value));
            }
        });
    }

    /**
     * Aligns the column's cells (SwingConstants.LEFT, CENTER, RIGHT ...).
     */
    public void setCellRenderer(int column, int alignment) {
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(alignment);
        setColumnRenderer(column, renderer);
    }

    /**
     * Shows the column's cells as links; a click on one is handed to the handler.
     */
    public void setHyperLinkColumn(int column, TableHyperLinkHandler handler) {
        hyperLinks.put(column, handler);
        setColumnRenderer(column, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int col) {
                String text = value == null ? "" : value.toString();
                Component c = super.getTableCellRendererComponent(table,
                        text.isEmpty() ? "" : "<html><u>" + text + "</u></html>", isSelected, hasFocus, row, col);
                if (!isSelected) {
                    c.setForeground(Color.BLUE);
                }
                return c;
            }
        });
    }

    /**
     * A cell whose value is of another type than the one set for its column (the types may not
     * follow the columns) is shown as a plain value, not through that type's renderer.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        Object value = getValueAt(row, column);
        if (getColumnModel().getColumn(column).getCellRenderer() == null && value != null
                && !getColumnClass(column).isInstance(value)) {
            return getDefaultRenderer(Object.class);
        }
        return super.getCellRenderer(row, column);
    }

    private void applyRenderers() {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            TableCellRenderer renderer = columnRenderers.get(column.getModelIndex());
            if (renderer != null) {
                column.setCellRenderer(renderer);
            }
        }
    }

    private void structureChanged() {
        if (getModel() instanceof AbstractTableModel) {
            ((AbstractTableModel) getModel()).fireTableStructureChanged();
        }
        applyWidths();
        applyRenderers();
    }

    @Override
    public void setModel(javax.swing.table.TableModel model) {
        super.setModel(model);
        if (columnNames != null) {
            applyWidths();
            applyRenderers();
        }
    }

    // ------------------------------------------------------------------ data

    /**
     * Replaces the rows; a row may be a TableRowData or an array of values (its ID the value
     * after the named columns, if it has one).
     */
    public void setTableData(List<?> data) {
        stopEditing();
        // a copy first: the list may be this table's own (getTableData)
        List<?> given = data == null ? null : new ArrayList<>(data);
        rows.clear();
        if (given != null) {
            for (Object row : given) {
                rows.add(row instanceof TableRowData ? (TableRowData) row : new DefaultTableRowArray((Object[]) row, columnNames.length));
            }
        }
        fireDataChanged();
    }

    /**
     * @param keepSelection whether the rows selected before (by ID) stay selected
     */
    public void setTableData(List<?> data, boolean keepSelection) {
        int[] selected = keepSelection ? getSelectedIDs() : new int[0];
        setTableData(data);
        if (keepSelection) {
            setSelectedIDs(selected);
        }
    }

    /**
     * @return the rows, in model order
     */
    public List<TableRowData> getTableData() {
        return rows;
    }

    public void clearData() {
        setTableData(null);
    }

    public void addRow(TableRowData row) {
        stopEditing();
        rows.add(row);
        fireDataChanged();
    }

    /**
     * @param row the model index
     */
    public void deleteRow(int row) {
        stopEditing();
        if (row >= 0 && row < rows.size()) {
            rows.remove(row);
            fireDataChanged();
        }
    }

    public void deleteSelectedRows() {
        stopEditing();
        int[] selected = getSelectedRowsIndexs();
        Arrays.sort(selected);
        for (int i = selected.length - 1; i >= 0; i--) {
            rows.remove(selected[i]);
        }
        fireDataChanged();
    }

    private void fireDataChanged() {
        if (getModel() instanceof AbstractTableModel) {
            ((AbstractTableModel) getModel()).fireTableDataChanged();
        }
    }

    /**
     * @param row the model index
     */
    public TableRowData getRowObject(int row) {
        return rows.get(row);
    }

    /**
     * Ends an edit in progress, keeping the edited value when it is valid.
     */
    public void stopEditing() {
        if (isEditing() && !getCellEditor().stopCellEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    // ------------------------------------------------------------------ selection

    /**
     * @return the model indices of the selected rows, in view order
     */
    public int[] getSelectedRowsIndexs() {
        int[] view = getSelectedRows();
        int[] model = new int[view.length];
        for (int i = 0; i < view.length; i++) {
            model[i] = convertRowIndexToModel(view[i]);
        }
        return model;
    }

    /**
     * @return the model index of the first selected row, -1 when none is selected
     */
    public int getSelectedRowIndex() {
        int view = getSelectedRow();
        return view < 0 ? -1 : convertRowIndexToModel(view);
    }

    public TableRowData getSelectedRowData() {
        int index = getSelectedRowIndex();
        return index < 0 ? null : rows.get(index);
    }

    public TableRowData getSelectedRowObject() {
        return getSelectedRowData();
    }

    public List<TableRowData> getSelectedRowsData() {
        List<TableRowData> selected = new ArrayList<>();
        for (int index : getSelectedRowsIndexs()) {
            selected.add(rows.get(index));
        }
        return selected;
    }

    /**
     * @return the ID of the first selected row, -1 when none is selected
     */
    public int getSelectedID() {
        TableRowData row = getSelectedRowData();
        return row == null ? -1 : row.getID();
    }

    public int[] getSelectedIDs() {
        return getSelectedRowsData().stream().mapToInt(TableRowData::getID).toArray();
    }

    /**
     * Selects the row (model index) and scrolls it into view; -1 clears the selection.
     */
    public void setSelectedRow(int row) {
        if (row < 0 || row >= rows.size()) {
            clearSelection();
            return;
        }
        int view = convertRowIndexToView(row);
        setRowSelectionInterval(view, view);
        scrollRectToVisible(getCellRect(view, 0, true));
    }

    public void setSelectedID(int id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getID() == id) {
                setSelectedRow(i);
                return;
            }
        }
        clearSelection();
    }

    public void setSelectedIDs(int[] ids) {
        clearSelection();
        for (int i = 0; i < rows.size(); i++) {
            final int id = rows.get(i).getID();
            if (Arrays.stream(ids).anyMatch(x -> x == id)) {
                int view = convertRowIndexToView(i);
                addRowSelectionInterval(view, view);
            }
        }
    }

    /**
     * @return the rows whose check box in column 0 is checked
     */
    public List<Object> getSelectedCheckedObjects() {
        List<Object> checked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (Boolean.TRUE.equals(getModel().getValueAt(i, 0))) {
                checked.add(rows.get(i));
            }
        }
        return checked;
    }

    /**
     * Checks or clears the check box column of every row.
     */
    public void setAllRowsChecked(int column, boolean checked) {
        stopEditing();
        for (TableRowData row : rows) {
            row.setValueAt(column, checked);
        }
        fireDataChanged();
    }

    // ------------------------------------------------------------------ sorting

    /**
     * Sorts the rows by the column, ascending.
     */
    public void sortOnColumn(int column) {
        sortOnColumn(column, true);
    }

    public void sortOnColumn(int column, boolean ascending) {
        if (getRowSorter() == null) {
            setRowSorter(new TableRowSorter<>(getModel()));
        }
        getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(column,
                ascending ? SortOrder.ASCENDING : SortOrder.DESCENDING)));
    }

    /**
     * @return the column the rows are sorted by, -1 when unsorted
     */
    public int getLastSortedColumnIndex() {
        List<? extends RowSorter.SortKey> keys = getRowSorter() == null ? List.of() : getRowSorter().getSortKeys();
        return keys.isEmpty() || keys.get(0).getSortOrder() == SortOrder.UNSORTED ? -1 : keys.get(0).getColumn();
    }

    public boolean isSortAscending() {
        List<? extends RowSorter.SortKey> keys = getRowSorter() == null ? List.of() : getRowSorter().getSortKeys();
        return keys.isEmpty() || keys.get(0).getSortOrder() != SortOrder.DESCENDING;
    }
}
