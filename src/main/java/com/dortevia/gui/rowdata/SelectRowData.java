/*
 * Shows a row in a table with a check box column in front of its columns. The wrapper keeps only
 * the selected flag; ID, value, edits and editability pass through to the wrapped row, with each
 * column index shifted down by one. getSettings builds the matching column settings by putting a
 * Boolean column first and shifting every column index in the wrapped settings up by one.
 */
package com.dortevia.gui.rowdata;

import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a check box in front of the columns of another row: column 0 is the check box, column
 * i + 1 shows the wrapped row's column i. The wrapped row keeps its ID, value and editing rules.
 *
 * @param <T> the wrapped row type
 */
public class SelectRowData<T extends RowData> implements RowData {

    private final T wrapped;
    /**
     * The check box state is kept only here, not in the wrapped row; getRow reads it afresh on
     * each call.
     */
    private boolean selected;

    public SelectRowData(T wrapped, boolean selected) {
        this.wrapped = wrapped;
        this.selected = selected;
    }

    public T getWrappedRowData() {
        return wrapped;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getID() {
        return wrapped.getID();
    }

    @Override
    public Object getValue() {
        return wrapped.getValue();
    }

    @Override
    public Object[] getRow() {
        Object[] inner = wrapped.getRow();
        // A null row from the wrapped data gives a one-cell row that holds only the check box.
        int length = inner == null ? 0 : inner.length;
        Object[] row = new Object[length + 1];
        // The flag is autoboxed to a Boolean, which matches Boolean.class, the class getSettings
        // declares for column 0.
        row[0] = selected;
        if (length > 0) {
            System.arraycopy(inner, 0, row, 1, length);
        }
        return row;
    }

    @Override
    public void setValueAt(int column, Object value) {
        if (column == 0) {
            // Any value other than Boolean.TRUE, null included, clears the check box.
            selected = Boolean.TRUE.equals(value);
        } else {
            // Table column 3, for example, writes to column 2 of the wrapped row.
            wrapped.setValueAt(column - 1, value);
        }
    }

    @Override
    public boolean isCellEditable(int column) {
        // The check box column can always be edited, whatever the wrapped row allows.
        return column == 0 || wrapped.isCellEditable(column - 1);
    }

    /**
     * @return the wrapped row's columns behind a check box column (edited with a click)
     */
    public static FBTableSettings getSettings(FBTableSettings wrapped) {
        return new FBTableSettings() {
            @Override
            public String[] getColumnName() {
                return prepend("", wrapped.getColumnName());
            }

            @Override
            public Class[] getColumnClass() {
                Class[] inner = wrapped.getColumnClass();
                Class[] classes = new Class[inner.length + 1];
                classes[0] = Boolean.class;
                System.arraycopy(inner, 0, classes, 1, inner.length);
                return classes;
            }

            @Override
            public String[] getColumnToolTip() {
                return prepend("", wrapped.getColumnToolTip());
            }

            @Override
            public Map<Integer, FBTableColumnEditable> getColumnEditable() {
                Map<Integer, FBTableColumnEditable> editable = new HashMap<>();
                // The wrapped map's keys move up by one, so {2: ON_HOVER} becomes {0: ON_CLICK, 3:
                // ON_HOVER}; a null wrapped map leaves only the check box entry.
                editable.put(0, FBTableColumnEditable.ON_CLICK);
                Map<Integer, FBTableColumnEditable> inner = wrapped.getColumnEditable();
                if (inner != null) {
                    inner.forEach((column, mode) -> editable.put(column + 1, mode));
                }
                return editable;
            }

            @Override
            public int[] getColumnDefaultWidth() {
                // The check box column starts 25 pixels wide, ahead of the wrapped default widths.
                return prepend(25, wrapped.getColumnDefaultWidth());
            }

            @Override
            public boolean isFixedWidthDefault() {
                return wrapped.isFixedWidthDefault();
            }

            @Override
            public int[] getColumnDefaultHide() {
                // Hidden column indexes shift with the columns, so {1, 4} becomes {2, 5}.
                return shift(wrapped.getColumnDefaultHide());
            }

            @Override
            public int[] getColumnDefaultSort() {
                return shift(wrapped.getColumnDefaultSort());
            }

            @Override
            public FBTableColumn.Sort[] getColumnDefaultSortOrder() {
                // The sort orders pass through unchanged, since only the column indexes move.
                return wrapped.getColumnDefaultSortOrder();
            }

            @Override
            public boolean installHeaderMenu() {
                return wrapped.installHeaderMenu();
            }
        };
    }

    /**
     * A null array gives a one-element array that holds only the first value.
     */
    private static String[] prepend(String first, String[] rest) {
        String[] result = new String[(rest == null ? 0 : rest.length) + 1];
        result[0] = first;
        if (rest != null) {
            System.arraycopy(rest, 0, result, 1, rest.length);
        }
        return result;
    }

    private static int[] prepend(int first, int[] rest) {
        int[] result = new int[(rest == null ? 0 : rest.length) + 1];
        result[0] = first;
        if (rest != null) {
            System.arraycopy(rest, 0, result, 1, rest.length);
        }
        return result;
    }

    private static int[] shift(int[] columns) {
        // The array is cloned so that incrementing it leaves the wrapped settings' own array
        // untouched; null gives an empty array.
        int[] result = columns == null ? new int[0] : columns.clone();
        for (int i = 0; i < result.length; i++) {
            result[i]++;
        }
        return result;
    }
}
