/*
 * Adapts one VendorSearch result to a two-column table row of vendor name and number, keeping the
 * wrapped vendor available through getVendor; edits are discarded, and getSettings supplies the
 * matching layout.
 */
package com.peldatec.client.modules.vendor.data;

import com.dortevia.fbdata.purchases.VendorSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class VendorSearchRowData implements RowData {

    /**
     * Each column declaration takes the next value, so colName is 0, colNumber is 1 and
     * columnCount ends at 2, the length of each row array.
     */
    private static int columnCount = 0;

    protected static FBTableColumn colName = new FBTableColumn(columnCount++, "Name", String.class, 50, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);
    /**
     * Built with the shorter constructor, so it takes that constructor's defaults for tooltip,
     * editability and fill behavior.
     */
    protected static FBTableColumn colNumber = new FBTableColumn(columnCount++, "Number", String.class, 50);


    private VendorSearch vendor;

    public VendorSearchRowData(VendorSearch vendor) {
        this.vendor = vendor;
    }

    public int getID() {
        return vendor.getId();
    }

    public String getValue() {
        return vendor.getName();
    }

    public Object[] getRow() {
        Object[] row = new Object[columnCount];
        row[colName.getColIndex()] = vendor.getName();
        row[colNumber.getColIndex()] = vendor.getNumber();
        return row;
    }

    /**
     * Nothing is written back, even though isCellEditable reports every column as editable.
     */
    public void setValueAt(int columnID, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colNumber);
        return settings;
    }

    public VendorSearch getVendor() {
        return vendor;
    }
}
