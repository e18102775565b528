package com.dortevia.gui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The column set of a table, plus whether its rows can be sorted by clicking a header and whether
 * the user may drag columns into another order.
 */
public class FBTableColumnSettings {

    private final boolean sortable;
    private final boolean reorderable;
    private final List<FBTableColumn> columns = new ArrayList<>();

    public FBTableColumnSettings(boolean sortable, boolean reorderable) {
        this.sortable = sortable;
        this.reorderable = reorderable;
    }

    /**
     * Adds a column. Columns are expected in the order of their indices.
     */
    public void addColumn(FBTableColumn column) {
        columns.add(column);
    }

    public boolean isSortable() {
        return sortable;
    }

    public boolean isReorderable() {
        return reorderable;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public List<FBTableColumn> getColumns() {
        return Collections.unmodifiableList(columns);
    }
}
