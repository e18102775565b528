/*
 * Presents data exports as a read-only table with name and description columns. The column objects
 * are built once when the class loads and are shared by every row and every settings object.
 */
package com.peldatec.client.modules.dataexport.data;

import com.dortevia.fbdata.general.DataExport;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class DataExportRowData implements RowData {
    protected static FBTableColumn colName;
    protected static FBTableColumn colDesc;
    private static int colCount;

    static {
        init();
    }

    private DataExport dataExport;

    /**
     * Constructor
     *
     * @param dataExport
     */
    public DataExportRowData(DataExport dataExport) {
        this.dataExport = dataExport;

    }

    /**
     * Numbers columns in creation order: name gets index 0, description index 1, and colCount ends
     * at 2. Headers come from the "dataExport" resource bundle, so a missing bundle or key throws
     * during class initialization. Only the name column gets true for the last argument.
     */
    protected static void init() {
        ResourceBundle bundle = ResourceBundle.getBundle("dataExport");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("DataExportRowData.colName"), String.class, 80, "",
                FBTableColumnEditable.NOT_EDITABLE, false, true);
        colDesc = new FBTableColumn(colCount++, bundle.getString("DataExportRowData.colDesc"), String.class, 160, "",
                FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    @Override
    public int getID() {
        return dataExport.getId();
    }

    @Override
    public String getValue() {
        return dataExport.getName();
    }

    /**
     * Returns the data export.
     *
     * @return
     */
    public DataExport getDataExport() {
        return dataExport;
    }

    /**
     * Places each value by its column's index rather than by a fixed position, so the row stays
     * aligned with the order set in init.
     */
    public Object[] getRow() {
        Object[] row = new Object[colCount];
        row[colName.getColIndex()] = dataExport.getName();
        row[colDesc.getColIndex()] = dataExport.getDescription();
        return row;
    }

    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Each call creates new settings but adds the same shared column instances.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDesc);
        return settings;
    }
}
