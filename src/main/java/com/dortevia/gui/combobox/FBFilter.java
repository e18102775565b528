package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.RowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the rows of an FBComboBox: all rows ({@link #getRawData()}), narrowed to those that
 * match the typed text ({@link #doesRowMatch}). When new rows are allowed, text that matches no
 * row can be turned into a new record with {@link #createNew(String)}.
 *
 * @param <T> the row type
 */
public abstract class FBFilter<T extends RowData> {

    private boolean allowNew;

    /**
     * @return every row the combo box can offer
     */
    protected abstract List<T> getRawData();

    /**
     * @return whether the row matches the typed text (never null; empty matches every row by
     *         default)
     */
    protected boolean doesRowMatch(T row, String filter) {
        Object value = row.getValue();
        return value != null && value.toString().toLowerCase().contains(filter.toLowerCase());
    }

    /**
     * @param filter    the typed text; null is taken as empty (each filter's own rules still apply)
     * @param listSize  the most rows to give, 0 or less for all
     * @return the matching rows, in the order of the raw data
     */
    public List<T> getList(String filter, int listSize) {
        String text = filter == null ? "" : filter.trim();
        List<T> result = new ArrayList<>();
        for (T row : getRawData()) {
            if (doesRowMatch(row, text)) {
                result.add(row);
                if (listSize > 0 && result.size() >= listSize) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @return the row whose value equals the text, ignoring case; null when there is none
     */
    public T getData(String filter) {
        for (T row : getRawData()) {
            Object value = row.getValue();
            if (value != null && filter != null && value.toString().equalsIgnoreCase(filter.trim())) {
                return row;
            }
        }
        return null;
    }

    /**
     * @return the row with the ID, null when there is none
     */
    public T getData(int id) {
        for (T row : getRawData()) {
            if (row.getID() == id) {
                return row;
            }
        }
        return null;
    }

    /**
     * Creates a new record from text that matches no row (only called when new rows are allowed).
     *
     * @return the ID of the new record, 0 when none was created
     */
    public int createNew(String filter) {
        return 0;
    }

    public boolean allowNew() {
        return allowNew;
    }

    public void setAllowNew(boolean allowNew) {
        this.allowNew = allowNew;
    }
}
