/*
 * Wraps a Country as a read-only two-column table row of name and code. getRow places each value
 * at the index fixed in the static block, and getSettings lists the columns in that same order.
 * getValue joins name and code with a space before the parenthesis, so a country named Canada with
 * code CA reads "Canada (CA)".
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.Country;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class CountryTableRowData implements RowData {

    private static final FBTableColumn colName;
    private static final FBTableColumn colCode;

    static{
        // A local counter, so the indices are settled within this block: Name 0, Code 1.
        int colCount = 0;
        colName = new FBTableColumn(colCount++, "Name", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
        colCode = new FBTableColumn(colCount++, "Code", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, true);
    }

    private Country country;

    public CountryTableRowData(Country country) {
        this.country = country;
    }

    public Country getData(){
        return country;
    }

    @Override
    public int getID() {
        return country.getId();
    }

    /**
     *
     * @return Row's name.
     */
    @Override
    public String getValue() {
        return country.getName() + " (" + country.getCode() + ")";
    }

    /**
     * Returns row data for populating a JTable.
     */
    public Object[] getRow() {
        // getSettings builds a new settings object on each call; with two columns, the array has
        // length 2.
        Object[] row = new Object[getSettings().getColumnCount()];
        row[colName.getColIndex()] = country.getName();
        row[colCode.getColIndex()] = country.getCode();
        return row;
    }

    /**
     * Ignores edits, which matches isCellEditable returning false for every column.
     */
    public void setValueAt(int columnId, Object value) {
    }

    public boolean isCellEditable(int columnID) {
        return false;
    }

    /**
     * Gets the column settings.
     */
    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colCode);
        return settings;
    }

}
