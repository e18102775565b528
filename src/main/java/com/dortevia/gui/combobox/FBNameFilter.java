package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.NameRowData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the rows of an FBComboBox from a fixed list of named rows, narrowed to the names that
 * contain the typed text.
 *
 * @param <T> the row type
 */
public class FBNameFilter<T extends NameRowData> extends FBFilter<T> {

    private final List<T> rows;

    public FBNameFilter(List<? extends T> rows) {
        this.rows = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    @Override
    protected List<T> getRawData() {
        return new ArrayList<>(rows);
    }

    @Override
    protected boolean doesRowMatch(T row, String filter) {
        return row.getName() != null
                && row.getName().toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
    }

    /**
     * @param text the typed text; null or empty gives every row
     * @return the rows whose name contains the text, ignoring case, in their original order
     */
    public List<T> filter(String text) {
        return getList(text, 0);
    }
}
