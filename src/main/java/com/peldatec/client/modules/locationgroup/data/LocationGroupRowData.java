/*
 * Adapts a LocationGroupImpl to a table row with a single name column. The column definition is
 * class-wide, built once in the static initializer from the "locationGroup" resource bundle, and
 * shared by getRow and getSettings.
 */
package com.peldatec.client.modules.locationgroup.data;

import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class LocationGroupRowData implements RowData {

    public static final String TABLE_NAME = "tblLocationGroups";
    protected static int colCount;
    protected static FBTableColumn colName;
    private static ResourceBundle bundle;

    private LocationGroupImpl data;

    static {
        init();
    }

    public LocationGroupRowData(LocationGroupImpl data) {
        this.data = data;
    }

    /**
     * Numbers columns from colCount, so colName gets index 0 and colCount ends at 1, which getRow
     * uses as its array size. A missing bundle or key throws during class initialization, so the
     * class cannot be used at all.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("locationGroup");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("LocationGroupRowData.colName"), String.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    }

    public int getQBClassId() {
        return data.getDefaultQBClassID();
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getLocationGroupName();
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = data.getLocationGroupName();
        return values;
    }

    /**
     * Edits are discarded, so this method never changes the row's data.
     */
    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        return settings;
    }

    public LocationGroupImpl getData() {
        return data;
    }
}
