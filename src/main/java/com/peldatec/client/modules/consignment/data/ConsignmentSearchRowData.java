/*
 * Turns consignment search results into three-column, text-only table rows, with labels from the
 * "consignment" resource bundle. A static initialiser calls init, which loads the bundle, resets
 * colCount to 0 and numbers the columns 0, 1 and 2. getRow sizes its array by colCount and places
 * each value at its own column's index. It therefore stays in step with whatever order init gives
 * the columns.
 */
package com.peldatec.client.modules.consignment.data;

import com.dortevia.fbdata.inventory.ConsignmentSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

import java.util.ResourceBundle;

public class ConsignmentSearchRowData implements RowData
{

    protected static int colCount;

    protected static FBTableColumn colName;

    protected static FBTableColumn colDescription;

    protected static FBTableColumn colLocationGroup;

    private static ResourceBundle bundle;

    static
    {
        // Runs once when the class loads. If the bundle or one of its keys is missing, the
        // ResourceBundle exception stops the class from initialising.
        init();
    }

    private ConsignmentSearch consignment;

    public ConsignmentSearchRowData(ConsignmentSearch consignment)
    {
        this.consignment = consignment;
    }

    /**
     * Can be called again to rebuild the columns. colCount is reset first so the indexes restart
     * at 0 rather than running on past 2.
     */
    protected static void init()
    {
        bundle = ResourceBundle.getBundle("consignment");
        colCount = 0;
        colName = new FBTableColumn(colCount++, bundle.getString("ConsignmentSearchRowData.colName"), String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);
        colDescription = new FBTableColumn(colCount++, bundle.getString("ConsignmentSearchRowData.colDesc"), String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);
        colLocationGroup = new FBTableColumn(colCount++, bundle.getString("ConsignmentSearchRowData.colLocGroup"), String.class, 100, "",
            FBTableColumnEditable.NOT_EDITABLE, false, false);

    }

    public int getID()
    {
        return consignment.getId();
    }

    public String getValue()
    {
        return consignment.getName();
    }

    public Object[] getRow()
    {
        // With the three columns from init, colCount is 3, giving name at 0, description at 1 and
        // location group at 2.
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = consignment.getName();
        values[colDescription.getColIndex()] = consignment.getDescription();
        values[colLocationGroup.getColIndex()] = consignment.getLocationGroup();
        return values;
    }

    public void setValueAt(int columnID, Object value)
    {

    }

    public boolean isCellEditable(int columnID)
    {
        return true;
    }

    public static FBTableColumnSettings getSettings()
    {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, false);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colLocationGroup);
        return settings;
    }
}
