/*
 * Adapts an AddressInformation record to an editable four-column table row. getRow copies its
 * name, data, type and default flag into an array placed by the static column indices, and
 * setValueAt writes edited cells back to the same record. getSettings lists the columns in that
 * same order. isCellEditable gives one answer for every column, taken from the flag passed at
 * construction. Edits go straight to the held AddressInformation, so callers see them through
 * getAddressInfo.
 */
package com.peldatec.common.swing.address.data;

import com.dortevia.fbdata.accounts.AddressInformation;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.sdk.constants.accounts.AddressInformationTypeConst;

public class AddressInfoRowData implements RowData {

    /**
     * Each column initializer below reads this value and then increments it, so declaration order
     * fixes the indices: Name 0, Data 1, Type 2, Default 3. The final value of 4 sizes the array
     * in getRow.
     */
    private static int colCount = 0;
    protected final static FBTableColumn columnName = new FBTableColumn(colCount++, "Name", String.class, 50, null, FBTableColumnEditable.ON_CLICK, false, true);
    protected final static FBTableColumn columnData = new FBTableColumn(colCount++, "Data", String.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false);
    public final static FBTableColumn columnType = new FBTableColumn(colCount++, "Type", AddressInformationTypeConst.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false);
    public final static FBTableColumn columnDefault = new FBTableColumn(colCount++, "Default", Boolean.class, 25, null, FBTableColumnEditable.ON_CLICK, false, false);

    private AddressInformation addressInfo;
    private boolean dataEditable;

    public AddressInfoRowData(AddressInformation addressInfo, boolean dataEditable) {
        this.addressInfo = addressInfo;
        this.dataEditable = dataEditable;
    }

    @Override
    public int getID() {
        return addressInfo.getId();
    }

    @Override
    public String getValue() {
        return addressInfo.getName();
    }

    /**
     * Returns row data for populating a JTable.
     */
    public Object[] getRow() {
        Object[] row = new Object[colCount];
        row[columnName.getColIndex()] = addressInfo.getName();
        row[columnData.getColIndex()] = addressInfo.getData();

        // A missing type leaves the Type cell null.
        if(addressInfo.getType() != null)
            row[columnType.getColIndex()] = addressInfo.getType();
        else
            row[columnType.getColIndex()] = null;

        row[columnDefault.getColIndex()] = addressInfo.isDefaultFlag();

        return row;
    }

    public void setValueAt(int columnID, Object value) {
        // Each branch needs both the matching column and the matching value type; a null or
        // mismatched value falls through and nothing changes.
        if (columnID == columnName.getColIndex() && value instanceof String) {
            String name = (String)value;
            // Names are cut to 30 characters, so a 42-character entry keeps its first 30; data
            // below is cut to 64 in the same way.
            if(name.length()>30){
                name = name.substring(0,30);
            }
            getAddressInfo().setName(name);
        } else if (columnID == columnData.getColIndex() && value instanceof String) {
            String data = (String)value;
            if(data.length()>64){
                data = data.substring(0,64);
            }
            getAddressInfo().setData(data);
        } else if (columnID == columnType.getColIndex() && value instanceof AddressInformationTypeConst) {
            getAddressInfo().setType((AddressInformationTypeConst)value);
        } else if (columnID == columnDefault.getColIndex() && value instanceof Boolean) {
            getAddressInfo().setDefaultFlag((Boolean)value);
        }
    }

    public boolean isCellEditable(int columnID) {
        // The same answer applies to every column, because columnID is never consulted.
        if(dataEditable){
            return true;
        }
        return false;
    }

    public static FBTableColumnSettings getSettings(){
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(columnName);
        settings.addColumn(columnData);
        settings.addColumn(columnType);
        settings.addColumn(columnDefault);
        return settings;
    }

    public AddressInformation getAddressInfo() {
        return addressInfo;
    }
}
