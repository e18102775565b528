/*
 * Presents an Address as a ten-column table row for display. getRow flattens the address fields
 * into an array placed by the static column indices, and getSettings lists the same columns in the
 * same order. State and country are reduced to display strings: the state's code and the country's
 * name. setValueAt ignores every edit, so the held Address changes only when setAddress replaces
 * it. After that, getID, getValue and getRow all report the new address.
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;

public class AddressRowDataFPO implements RowData {

    /**
     * Each column initializer increments this in declaration order, giving indices 0 through 9.
     * The final value of 10 sizes the array in getRow.
     */
    private static int colCount = 0;
    /** Column settings */
    protected final static FBTableColumn columnAddressName = new FBTableColumn(colCount++, "Address Name", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected final static FBTableColumn columnType = new FBTableColumn(colCount++, "Type", AddressTypeConst.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected final static FBTableColumn columnName = new FBTableColumn(colCount++, "Name", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, true);
    protected final static FBTableColumn columnStreet = new FBTableColumn(colCount++, "Street", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, true);
    protected final static FBTableColumn columnCity = new FBTableColumn(colCount++, "City", String.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected final static FBTableColumn columnState = new FBTableColumn(colCount++, "State", StateRowData.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, false);
    protected final static FBTableColumn columnZip = new FBTableColumn(colCount++, "Zip", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn columnCountry = new FBTableColumn(colCount++, "Country", CountryRowData.class, 100, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn columnDefault = new FBTableColumn(colCount++, "Default", Boolean.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, true, false);
    protected final static FBTableColumn columnResidential = new FBTableColumn(colCount++, "Residential", Boolean.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, true, false);

    private Address address;

    public AddressRowDataFPO(Address address) {
        this.address = address;
    }

    @Override
    public int getID() {
        return address.getId();
    }

    /**
     *
     * @return Row's name.
     */
    @Override
    public String getValue() {
        return address.getName();
    }

    /**
     * Returns row data for populating a JTable.
     */
    public Object[] getRow() {
        // A missing state or country shows as an empty string, so those two cells hold "" rather
        // than null.
        String stateCode = "";
        if(address.getState() != null){
            stateCode = address.getState().getCode();
        }
        String countryName = "";
        if(address.getCountry() != null){
            countryName = address.getCountry().getName();
        }

        Object[] row = new Object[colCount];
        row[columnAddressName.getColIndex()] = address.getName();
        row[columnType.getColIndex()] = address.getType();
        // The "Name" column shows the attention line, while the address's own name goes in the
        // "Address Name" column.
        row[columnName.getColIndex()] = address.getAttn();
        row[columnStreet.getColIndex()] = address.getStreet();
        row[columnCity.getColIndex()] = address.getCity();
        // The State cell holds the state's code string, not the State object.
        row[columnState.getColIndex()] = stateCode;
        row[columnZip.getColIndex()] = address.getZip();
        row[columnCountry.getColIndex()] = countryName;
        row[columnDefault.getColIndex()] = address.isDefaultFlag();
        row[columnResidential.getColIndex()] = address.isResidential();

        return row;
    }

    /**
     * Discards both the column and the value, so the row's address is never changed through the
     * table.
     */
    public void setValueAt(int columnID, Object value) {

    }

    /**
     * Returns true for every column, whatever columnID is.
     */
    public boolean isCellEditable(int columnID) {
        return true;
    }

    /**
     * Gets the address for the row data.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Gets the column settings.
     */
    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(columnAddressName);
        settings.addColumn(columnType);
        settings.addColumn(columnName);
        settings.addColumn(columnStreet);
        settings.addColumn(columnCity);
        settings.addColumn(columnState);
        settings.addColumn(columnZip);
        settings.addColumn(columnCountry);
        settings.addColumn(columnDefault);
        settings.addColumn(columnResidential);

        return settings;
    }

    /**
     * Replaces the wrapped address; the ID, value and cells follow the new one on the next call.
     */
    public void setAddress(Address current) {
        this.address = current;
    }
}
