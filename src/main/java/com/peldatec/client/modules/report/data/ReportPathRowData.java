/*
 * Single-column table row that shows one report path string, and getSettings builds the matching
 * column settings. isCellEditable reports every cell as editable, but setValueAt discards input.
 */
package com.peldatec.client.modules.report.data;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class ReportPathRowData implements RowData {

    /**
     * colCount is incremented as the static column is created. After class initialisation it
     * equals the column count, 1, and getRow sizes its array from it.
     */
    private static int colCount = 0;
    protected static final FBTableColumn colPath = new FBTableColumn(colCount++, "Report", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, true);

    private int id;
    private String path;

    public ReportPathRowData(int id, String path) {
        this.id = id;
        this.path = path;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getValue() {
        return path;
    }

    @Override
    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colPath.getColIndex()] = path;
        return values;
    }

    @Override
    public void setValueAt(int columnID, Object value) {
        // do nothing
    }

    @Override
    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Each call returns a new settings object that holds only colPath.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colPath);
        return settings;
    }
}
