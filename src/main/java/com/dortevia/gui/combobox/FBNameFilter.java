package com.dortevia.gui.combobox;

import com.dortevia.gui.rowdata.NameRowData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the rows of an FBComboBox from a fixed list of named rows, narrowed to the names that
 * contain the typed text.
 */
public class FBNameFilter {

    private final List<NameRowData> rows;

    public FBNameFilter(List<NameRowData> rows) {
        this.rows = rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    /**
     * @param text the typed text; null or empty gives every row
     * @return the rows whose name contains the text, ignoring case, in their original order
     */
    public List<NameRowData> filter(String text) {
        if (text == null || text.isEmpty()) {
            return new ArrayList<>(rows);
        }
        String needle = text.toLowerCase(Locale.ROOT);
        List<NameRowData> result = new ArrayList<>();
        for (NameRowData row : rows) {
            if (row.getName() != null && row.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(row);
            }
        }
        return result;
    }
}
