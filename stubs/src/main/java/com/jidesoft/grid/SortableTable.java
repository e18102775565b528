// Stand-in for JIDE's com.jidesoft.grid.SortableTable, written for this project: a JTable whose rows
// the user sorts by clicking a column header (Swing's row sorter: getModel() stays the table's own
// model, view and model rows convert through convertRowIndexToModel), whose cell editing is told to
// JideCellEditorAdapter listeners (which may refuse it), and which can start editing when a key is
// typed in a cell.
package com.jidesoft.grid;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

public class SortableTable extends JTable {

    private final List<JideCellEditorAdapter> cellEditorListeners = new CopyOnWriteArrayList<>();

    public SortableTable() {
        setAutoCreateRowSorter(true);
    }

    /** Whether typing in a cell starts editing it. */
    public void setAutoStartCellEditing(boolean autoStart) {
        putClientProperty("JTable.autoStartsEdit", autoStart);
    }

    /** Sorts the rows by the column (as shown), ascending. */
    public void sortColumn(int column) {
        if (getRowSorter() != null) {
            getRowSorter().setSortKeys(java.util.List.of(new javax.swing.RowSorter.SortKey(
                    convertColumnIndexToModel(column), javax.swing.SortOrder.ASCENDING)));
        }
    }

    public void addCellEditorListener(JideCellEditorAdapter listener) {
        cellEditorListeners.add(listener);
    }

    /** Asks the listeners first; any of them can keep the cell from being edited. */
    @Override
    public boolean editCellAt(int row, int column, EventObject event) {
        if (row >= 0 && column >= 0 && !cellEditorListeners.isEmpty()) {
            CellChangeEvent starting = cellEvent(row, column);
            for (JideCellEditorAdapter listener : cellEditorListeners) {
                if (!listener.editingStarting(starting)) {
                    return false;
                }
            }
        }
        return super.editCellAt(row, column, event);
    }

    /**
     * The editor has a value: the listeners may refuse it (the editor stays open), else it goes into
     * the model and the listeners are told.
     */
    @Override
    public void editingStopped(ChangeEvent event) {
        if (!isEditing()) {
            super.editingStopped(event);
            return;
        }
        CellChangeEvent cell = cellEvent(getEditingRow(), getEditingColumn());
        for (JideCellEditorAdapter listener : cellEditorListeners) {
            if (!listener.editingStopping(cell)) {
                return;
            }
        }
        super.editingStopped(event);
        for (JideCellEditorAdapter listener : cellEditorListeners) {
            listener.editingStopped(cell);
        }
    }

    @Override
    public void editingCanceled(ChangeEvent event) {
        CellChangeEvent cell = isEditing() ? cellEvent(getEditingRow(), getEditingColumn()) : null;
        super.editingCanceled(event);
        if (cell != null) {
            for (JideCellEditorAdapter listener : cellEditorListeners) {
                listener.editingCanceled(cell);
            }
        }
    }

    private CellChangeEvent cellEvent(int viewRow, int viewColumn) {
        return new CellChangeEvent(this, convertRowIndexToModel(viewRow), viewColumn);
    }
}
