/*
 * Table row wrapping one LocationSearch and showing its name, group and type. The three columns
 * are static and built once when the class loads, using labels from the "location" resource
 * bundle. Each column takes the next index from colCount. getRow sizes its array by colCount and
 * places each value at its column's index, while getSettings registers the same columns in the
 * same order.
 */
package com.peldatec.client.modules.location.data;

import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.LocationTypeConst;

import java.util.ResourceBundle;

public class LocationFBRowData implements RowData {

    protected static int colCount;
    protected static FBTableColumn colName;
    protected static FBTableColumn colGroup;
    protected static FBTableColumn colType;

    private static ResourceBundle bundle;

    static {
        init();
    }

    private LocationSearch locationSearch;

    public LocationFBRowData(LocationSearch locationSearch) {
        this.locationSearch = locationSearch;
    }

    /**
     * Construction order fixes the indexes: name 0, group 1, type 2, which leaves colCount at 3. A
     * new column must be created here to get a slot in getRow.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("location");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("LocationFBRowData.colName"), String.class, 115, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colGroup = new FBTableColumn(colCount++, bundle.getString("LocationFBRowData.colGroup"), String.class, 90, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colType = new FBTableColumn(colCount++, bundle.getString("LocationFBRowData.colType"), String.class, 75, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
    }

    @Override
    public int getID() {
        return locationSearch.getId();
    }

    @Override
    public String getValue() {
        // Joins group and name with a dash; for example, group "A" and name "12" give "A-12". This
        // is the same form that LocationFilter splits when matching.
        return locationSearch.getGroup() + "-" + locationSearch.getName();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];

        row[colName.getColIndex()] = locationSearch.getName();
        row[colGroup.getColIndex()] = locationSearch.getGroup();
        // The stored type ID is turned into its constant's name for display.
        row[colType.getColIndex()] = LocationTypeConst.getConstantName(locationSearch.getTypeID());

        return row;
    }

    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public LocationSearch getLocationSearch() {
        return locationSearch;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        settings.addColumn(colName);
        settings.addColumn(colGroup);
        settings.addColumn(colType);
        return settings;
    }

}
