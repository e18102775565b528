package com.dortevia.gui.table;

import com.dortevia.gui.rowdata.RowData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

/**
 * Table model over a list of {@link RowData}. Building it sets it on the given table and lays out
 * the table's columns from the column settings (header, width, tool tip, hidden columns, sorting
 * and column reordering).
 *
 * @param <T> the row type
 */
public class FBTableModel<T extends RowData> extends AbstractTableModel {

    private final FBTable table;
    private final FBTableColumnSettings settings;
    private final List<T> rows = new ArrayList<>();

    public FBTableModel(FBTable table, FBTableColumnSettings settings) {
        this.table = table;
        this.settings = settings;
        table.setModel(this);
        setupColumns();
    }

    private void setupColumns() {
        TableColumnModel columnModel = table.getColumnModel();
        while (columnModel.getColumnCount() > 0) {
            columnModel.removeColumn(columnModel.getColumn(0));
        }
        List<RowSorter.SortKey> sortKeys = new ArrayList<>();
        for (FBTableColumn column : settings.getColumns()) {
            if (column.getSort() == FBTableColumn.Sort.ASC) {
                sortKeys.add(new RowSorter.SortKey(column.getColIndex(), SortOrder.ASCENDING));
            } else if (column.getSort() == FBTableColumn.Sort.DESC) {
                sortKeys.add(new RowSorter.SortKey(column.getColIndex(), SortOrder.DESCENDING));
            }
            if (column.isHidden()) {
                continue;
            }
            TableColumn tableColumn = new TableColumn(column.getColIndex(), column.getWidth());
            tableColumn.setHeaderValue(column.getName());
            tableColumn.setIdentifier(column.getName());
            final String toolTip = column.getToolTip();
            if (toolTip != null && !toolTip.isEmpty()) {
                tableColumn.setHeaderRenderer(new DefaultTableCellRenderer() {
                    @Override
                    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable t, Object value,
                            boolean isSelected, boolean hasFocus, int row, int col) {
                        java.awt.Component c = t.getTableHeader().getDefaultRenderer()
                                .getTableCellRendererComponent(t, value, isSelected, hasFocus, row, col);
                        if (c instanceof javax.swing.JComponent) {
                            ((javax.swing.JComponent) c).setToolTipText(toolTip);
                        }
                        return c;
                    }
                });
            }
            columnModel.addColumn(tableColumn);
        }
        if (settings.isSortable()) {
            TableRowSorter<FBTableModel<T>> sorter = new TableRowSorter<>(this);
            sorter.setSortKeys(sortKeys);
            table.setRowSorter(sorter);
        } else {
            table.setRowSorter(null);
        }
        if (table.getTableHeader() != null) {
            table.getTableHeader().setReorderingAllowed(settings.isReorderable());
        }
    }

    public FBTable getTable() {
        return table;
    }

    /**
     * Replaces all rows.
     */
    public void setTableData(List<T> data) {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        rows.clear();
        if (data != null) {
            rows.addAll(data);
        }
        fireTableDataChanged();
    }

    /**
     * @return the rows selected in the table, in view order
     */
    public List<T> getSelectedRowsData() {
        List<T> selected = new ArrayList<>();
        for (int viewRow : table.getSelectedRows()) {
            int modelRow = table.convertRowIndexToModel(viewRow);
            if (modelRow >= 0 && modelRow < rows.size()) {
                selected.add(rows.get(modelRow));
            }
        }
        return selected;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return settings.getColumnCount();
    }

    private FBTableColumn findColumn(int colIndex) {
        for (FBTableColumn column : settings.getColumns()) {
            if (column.getColIndex() == colIndex) {
                return column;
            }
        }
        return null;
    }

    @Override
    public String getColumnName(int column) {
        FBTableColumn col = findColumn(column);
        return col == null ? super.getColumnName(column) : col.getName();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        FBTableColumn col = findColumn(column);
        return col == null || col.getColumnClass() == null ? Object.class : col.getColumnClass();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object[] row = rows.get(rowIndex).getRow();
        return row == null || columnIndex >= row.length ? null : row[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        FBTableColumn col = findColumn(columnIndex);
        if (col == null || col.getEditable() == FBTableColumnEditable.NOT_EDITABLE) {
            return false;
        }
        return rows.get(rowIndex).isCellEditable(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        rows.get(rowIndex).setValueAt(columnIndex, value);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }
}
