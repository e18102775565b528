package com.jdc.components;

import java.io.Serializable;

/**
 * A table row over an array of values. Its ID is the number in the ID column when one is given
 * (that column may lie beyond the shown ones), else -1. Search results come from the server as
 * these rows.
 */
public class DefaultTableRowArray implements TableRowData, Serializable {

    private static final long serialVersionUID = 1L;

    private final Object[] data;
    private final int idColumn;

    public DefaultTableRowArray(Object[] data) {
        this(data, -1);
    }

    /**
     * @param idColumn the index of the value that is the row's ID
     */
    public DefaultTableRowArray(Object[] data, int idColumn) {
        this.data = data == null ? new Object[0] : data;
        this.idColumn = idColumn;
    }

    @Override
    public int getID() {
        if (idColumn >= 0 && idColumn < data.length && data[idColumn] != null) {
            Object id = data[idColumn];
            return id instanceof Number ? ((Number) id).intValue() : Integer.parseInt(id.toString().trim());
        }
        return -1;
    }

    @Override
    public Object[] getData() {
        return data;
    }

    @Override
    public Object[] getData(int view) {
        return data;
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column >= 0 && column < data.length) {
            data[column] = value;
        }
    }
}
