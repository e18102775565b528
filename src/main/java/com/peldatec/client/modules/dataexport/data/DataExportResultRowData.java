/*
 * Wraps one row of a data export result as a read-only table row, and getSettings builds the
 * matching columns from the result's headers and types.
 */
package com.peldatec.client.modules.dataexport.data;

import com.dortevia.fbo.impl.dataexport.DataExportResult;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.io.Serializable;
import java.util.List;

public class DataExportResultRowData implements RowData {
    private int id;
    /**
     * Cell values in column order; position i must line up with header i in getSettings.
     */
    private List<Serializable> row;

    public DataExportResultRowData(int id, List<Serializable> row) {
        this.id = id;
        this.row = row;

    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return "";
    }

    public Object[] getRow() {
        // Returns the values in list order; an empty list gives an empty row.
        return this.row.toArray();
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Builds one read-only column per result header.
     *
     * @return
     */
    public static FBTableColumnSettings getSettings(DataExportResult result, boolean showRawData,
                                                    boolean sortFirstColumn) {
        // Column i takes header i and type i, with width 100 and no editing; showRawData makes
        // every column's type String. The types list needs at least as many entries as the
        // headers. Only column 0 gets true for the last argument, and only when sortFirstColumn is
        // set. For example, three headers give flags true, false, false.
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        for (int i = 0; i < result.getHeaders().size(); i++) {
            Class colClass = (Class) result.getTypes().get(i);
            if (showRawData) {
                colClass = String.class;
            }
            settings.addColumn(new FBTableColumn(i, result.getHeaders().get(i), colClass, 100, "",
                    FBTableColumnEditable.NOT_EDITABLE, false, sortFirstColumn && i == 0));
        }
        return settings;
    }
}
