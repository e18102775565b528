/*
 * Provides a choice-list row made of an ID and a name. The name fills the single Name column and
 * is also the row's value. toString gives an empty string for a null name, so a list shows it
 * blank. getSettings builds the column settings from the same shared column.
 */
package com.dortevia.gui.rowdata;

import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;

/**
 * A row holding only an ID and a name, used for simple choice lists.
 */
public class NameRowData implements RowData {

    private static final FBTableColumn COL_NAME = new FBTableColumn(0, "Name", String.class, 100);

    private final int id;
    private String name;

    public NameRowData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return name;
    }

    @Override
    public Object[] getRow() {
        Object[] row = new Object[1];
        // The array has one slot and is filled by the column's index, so this relies on the Name
        // column having index 0.
        row[COL_NAME.getColIndex()] = name;
        return row;
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == COL_NAME.getColIndex()) {
            // Only the Name column is stored and other column indices are ignored. A null value
            // leaves the name null.
            name = value == null ? null : value.toString();
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        // Always false, which overrides the interface's default for every column.
        return false;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * @return the settings for the single Name column
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(false, true);
        settings.addColumn(COL_NAME);
        return settings;
    }
}
