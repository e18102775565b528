/*
 * Table row wrapping one LocationSearch and showing its name, description, tag number and group.
 * The four static columns are built once when the class loads, using labels from the "location"
 * resource bundle. They take indexes 0 to 3 in construction order, and getRow and getSettings both
 * use these same column objects. getID returns the location's ID and getValue returns its plain
 * name, unlike LocationFBRowData, which joins group and name.
 */
package com.peldatec.client.modules.location.data;

import com.dortevia.fbdata.setup.LocationSearch;
import com.dortevia.fbo.Tag;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class LocationSearchRowData implements RowData {

    protected static int colCount;
    protected static FBTableColumn colName;
    protected static FBTableColumn colDescription;
    protected static FBTableColumn colTag;
    protected static FBTableColumn colGroup;

    private static ResourceBundle bundle;

    static {
        init();
    }

    private LocationSearch data;

    public LocationSearchRowData(LocationSearch data) {
        this.data = data;
    }

    /**
     * The construction order here sets both the cell positions in getRow and, through the same
     * objects, the column order in getSettings.
     */
    protected static void init() {
        bundle = ResourceBundle.getBundle("location");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("LocationSearchRowData.colName"), String.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colDescription = new FBTableColumn(colCount++, bundle.getString("LocationSearchRowData.colDesc"), String.class, 110, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colTag = new FBTableColumn(colCount++, bundle.getString("LocationSearchRowData.colTag"), Tag.class, 80, "", FBTableColumnEditable.NOT_EDITABLE, false, false);
        colGroup = new FBTableColumn(colCount++, bundle.getString("LocationSearchRowData.colGroup"), String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getName();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];

        row[colName.getColIndex()] = data.getName();
        row[colDescription.getColIndex()] = data.getDescription();
        // The tag cell holds the location's tag number taken from the search data.
        row[colTag.getColIndex()] = data.getTagNum();
        row[colGroup.getColIndex()] = data.getGroup();

        return row;
    }

    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Builds a new settings object on each call, holding the same shared static columns.
     */
    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colTag);
        settings.addColumn(colGroup);
        return settings;
    }

}
