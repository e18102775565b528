/*
 * Holds a table's columns in one ordered list, with fixed flags for sorting and reordering, and
 * serves them as the parallel arrays of FBTableSettings. Each getter walks the list in order, so
 * array position i is the i-th added column. The editable map, hidden list and sort list are keyed
 * by the columns' own indices instead.
 */
package com.dortevia.gui.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The column set of a table, plus whether its rows can be sorted by clicking a header and whether
 * the user may drag columns into another order. It gives its columns to a table model as
 * {@link FBTableSettings} arrays.
 */
public class FBTableColumnSettings implements FBTableSettings {

    private final boolean sortable;
    private final boolean reorderable;
    /**
     * FBTableModel treats array position as model column index, so list order should match each
     * column's index.
     */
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

    /**
     * Puts the column in place of the one with the same index.
     */
    public void replaceColumn(FBTableColumn column) {
        // Linear scan: the first column with an equal index is replaced; with none, the column is
        // appended at the end, wherever its index falls.
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColIndex() == column.getColIndex()) {
                columns.set(i, column);
                return;
            }
        }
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
        // Read-only view over the live list, so later additions show through it.
        return Collections.unmodifiableList(columns);
    }

    @Override
    public String[] getColumnName() {
        String[] names = new String[columns.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = columns.get(i).getName();
        }
        return names;
    }

    @Override
    public Class[] getColumnClass() {
        Class[] classes = new Class[columns.size()];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = columns.get(i).getColumnClass();
        }
        return classes;
    }

    @Override
    public String[] getColumnToolTip() {
        String[] tips = new String[columns.size()];
        for (int i = 0; i < tips.length; i++) {
            tips[i] = columns.get(i).getToolTip();
        }
        return tips;
    }

    @Override
    public Map<Integer, FBTableColumnEditable> getColumnEditable() {
        // With duplicate indices the column added last wins its map entry.
        Map<Integer, FBTableColumnEditable> editable = new HashMap<>();
        for (FBTableColumn column : columns) {
            editable.put(column.getColIndex(), column.getEditable());
        }
        return editable;
    }

    @Override
    public int[] getColumnDefaultWidth() {
        int[] widths = new int[columns.size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columns.get(i).getWidth();
        }
        return widths;
    }

    @Override
    public boolean isFixedWidthDefault() {
        // Columns are always stretched to fill the table rather than kept at their widths.
        return false;
    }

    @Override
    public int[] getColumnDefaultHide() {
        // Holds column indices, not list positions, because setupColumns skips by index.
        return columns.stream().filter(FBTableColumn::isHidden).mapToInt(FBTableColumn::getColIndex).toArray();
    }

    @Override
    public int[] getColumnDefaultSort() {
        // Filters exactly as the sort-order array does, so their entries pair by position: indices
        // 0 NONE, 1 DESC, 2 ASC give [1, 2] and [DESC, ASC].
        return columns.stream().filter(c -> c.getSort() != FBTableColumn.Sort.NONE)
                .mapToInt(FBTableColumn::getColIndex).toArray();
    }

    @Override
    public FBTableColumn.Sort[] getColumnDefaultSortOrder() {
        return columns.stream().map(FBTableColumn::getSort).filter(s -> s != FBTableColumn.Sort.NONE)
                .toArray(FBTableColumn.Sort[]::new);
    }

    @Override
    public boolean installHeaderMenu() {
        // The show/hide header menu is offered exactly when columns may be reordered.
        return reorderable;
    }
}
