package com.jdc.components;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A table row that can travel in an event as a plain array of values: toRow() gives the values,
 * fromRow() sets them back on a new instance (which needs a public no-argument constructor).
 */
public abstract class SerialTableRowData implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Object[] toRow();

    public abstract void fromRow(Object[] row);

    /**
     * Turns rows into their value arrays.
     */
    public static ArrayList<Object[]> toObjectArray(List<? extends SerialTableRowData> rows) {
        ArrayList<Object[]> table = new ArrayList<Object[]>();
        if (rows != null) {
            for (SerialTableRowData row : rows) {
                table.add(row.toRow());
            }
        }
        return table;
    }

    /**
     * Turns value arrays (as made by toObjectArray) back into rows of the given class.
     */
    public static List<SerialTableRowData> toTableRowData(List<?> table, Class<?> dataClass) {
        List<SerialTableRowData> rows = new ArrayList<SerialTableRowData>();
        if (table == null) {
            return rows;
        }
        try {
            for (Object values : table) {
                SerialTableRowData row = (SerialTableRowData) dataClass.getDeclaredConstructor().newInstance();
                row.fromRow((Object[]) values);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create rows of " + dataClass.getName(), e);
        }
        return rows;
    }
}
