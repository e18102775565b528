package com.dortevia.fbo.impl.dataexport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One row of the result of a data query: the column values as text, in column order, and the
 * names of the columns.
 */
public class QueryRow implements Serializable {
    private static final long serialVersionUID = -2331984560172844093L;

    private List<String> rowData = new ArrayList<>();
    private List<String> columnNames = new ArrayList<>();

    public List<String> getRowData() {
        return rowData;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    /**
     * @return the row as a JSON object: each column's name with its value (null as JSON null)
     */
    public JSONObject getJsonObject() {
        JSONObject row = new JSONObject();
        for (int i = 0; i < rowData.size(); i++) {
            String name = i < columnNames.size() ? columnNames.get(i) : String.valueOf(i);
            row.put(name, rowData.get(i) == null ? JSONObject.NULL : rowData.get(i));
        }
        return row;
    }
}
