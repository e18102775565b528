package com.peldatec.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;

/**
 * One row of text values, e.g. a line of a CSV file or of a data export. toString() writes the
 * row as a CSV line that new StringRowData(line, ',') reads back.
 */
public class StringRowData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ArrayList<String> strings;
    /** The header row naming the columns (see getString(String)); null when not set. */
    private StringRowData columnNames;

    public StringRowData(String[] strings) {
        this.strings = new ArrayList<>(Arrays.asList(strings));
    }

    /**
     * The values of a line separated by separator; a value in double quotes may hold the
     * separator, and "" inside it stands for one quote.
     */
    public StringRowData(String line, char separator) {
        strings = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    value.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                strings.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        strings.add(value.toString());
    }

    public List<String> getStrings() {
        return strings;
    }

    public int size() {
        return strings.size();
    }

    public String get(int index) {
        return strings.get(index);
    }

    /** Names the columns by a header row, for getString(String). */
    public void setColumnNames(StringRowData columnNames) {
        this.columnNames = columnNames;
    }

    /** The value in the column the header row names so; null without such a column or value. */
    public String getString(String columnName) {
        int index = columnNames == null ? -1 : columnNames.strings.indexOf(columnName);
        return index < 0 || index >= strings.size() ? null : strings.get(index);
    }

    /** The values as a JSON array of strings. */
    public JsonArray toJson() {
        JsonArray array = new JsonArray();
        for (String value : strings) {
            array.add(value);
        }
        return array;
    }

    /** The row as a CSV line; values holding a comma, quote or line break are quoted. */
    @Override
    public String toString() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String value = strings.get(i);
            if (i > 0) {
                line.append(',');
            }
            if (value != null && (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r"))) {
                line.append('"').append(value.replace("\"", "\"\"")).append('"');
            } else if (value != null) {
                line.append(value);
            }
        }
        return line.toString();
    }
}
