/*
 * Wraps one value under an ID that cannot change after construction, as a single-column row.
 * getRow returns only that value, and toString shows it, or an empty string when it is null.
 */
package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;

/**
 * A combo box row that shows one value under an ID.
 *
 * @param <T> the value type
 */
public class DefaultRowData<T> implements RowData {

    private final int id;
    private T value;

    public DefaultRowData(int id, T value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public T getValue() {
        return value;
    }

    @Override
    public Object[] getRow() {
        return new Object[] {value};
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setValueAt(int column, Object value) {
        // Any column other than 0 is ignored, matching the single entry that getRow returns.
        if (column == 0) {
            this.value = (T) value;
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        return false;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
