package com.jdc.components;

import javax.swing.table.AbstractTableModel;

/**
 * The model of a {@link JTable2}: it shows the table's rows (the values of the table's data view)
 * under the table's column names and types; cells of the editable columns (and, when set, only of
 * the editable rows) can be edited, and an edit goes into the row.
 */
public class JTable2Model extends AbstractTableModel {

    private final JTable2 table;

    public JTable2Model(JTable2 table) {
        this.table = table;
    }

    @Override
    public int getRowCount() {
        return table.getTableData().size();
    }

    @Override
    public int getColumnCount() {
        return table.getColumnNames().length;
    }

    @Override
    public String getColumnName(int column) {
        return table.getColumnNames()[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?>[] types = table.getColumnTypes();
        return types != null && column < types.length && types[column] != null ? types[column] : Object.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object[] values = table.getTableData().get(row).getData(table.getTableDataView());
        return values == null || column >= values.length ? null : values[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return table.isEditable(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        table.getTableData().get(row).setValueAt(column, value);
        fireTableCellUpdated(row, column);
    }
}
