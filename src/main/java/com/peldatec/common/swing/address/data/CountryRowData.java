/*
 * Wraps a Country as a one-column table row showing its name. getValue combines name and code with
 * no space before the parenthesis, so a country named Canada with code CA reads "Canada(CA)".
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.Country;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnSettings;

public class CountryRowData implements RowData {

    private static final FBTableColumn colName = new FBTableColumn(0, "Name", String.class, 100);
    private Country country;

    public CountryRowData(Country country) {
        this.country = country;
    }

    @Override
    public int getID() {
        return country.getId();
    }

    @Override
    public String getValue() {
        return country.getName() + "(" + country.getCode() + ")";
    }

    public Object[] getRow() {
        // The array is sized from a freshly built settings object with one column, so it has
        // length 1.
        Object[] row = new Object[getSettings().getColumnCount()];
        row[colName.getColIndex()] = country.getName();
        return row;
    }

    /**
     * Ignores edits, so the country cannot be changed through this row.
     */
    public void setValueAt(int columnID, Object value) {

    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public Country getData(){
        return country;
    }

    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        return settings;
    }
}
