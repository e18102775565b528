/*
 * Wraps one user-to-location-group link as a table row with a name label column and a read-only
 * checkbox column. The static block builds both column definitions once, numbering them in order
 * through colCount. getRow fills an array at those indices, and setValueAt writes checkbox edits
 * back into the wrapped item. getSettings chooses which columns a table shows.
 */
package com.peldatec.client.modules.locationgroup.data;

import com.peldatec.common.AccessRights;
import com.peldatec.common.data.user.UserToLGItem;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class UserLocationGroupRowData implements RowData {

    public static final String TABLE_NAME = "tblLocationGroups";

    /**
     * Holds 2 after init, so getRow always sizes its array for both columns, even when getSettings
     * leaves the read-only column out.
     */
    protected static int colCount;                          //The total number of columns
    protected static FBTableColumn colLocationGroupName;    //Location Group Name (Label)
    protected static FBTableColumn colReadOnly;             //Read Only

    private UserToLGItem userToLGItem;

    static { init(); }

    public UserLocationGroupRowData(UserToLGItem userToLGItem) {
        this.userToLGItem = userToLGItem;
    }

    protected static void init() {
        //Initialize the columns for storing data
        colCount = 0; //Start the column count at 0 and increment this number 
        // Takes index 0 and bumps colCount to 1, so the read-only column below gets index 1.
        colLocationGroupName = new FBTableColumn(
                        colCount++,   //Column Index
                        "Name",       //Column Name
                        String.class,
                        200,
                        "", 
                        FBTableColumnEditable.NOT_EDITABLE,
                        false, 
                        true);        //Indicates this column is a Label
        colReadOnly = new FBTableColumn (
                        colCount++,   //Column Index
                        "Read Only",
                        Boolean.class,
                        10,
                        "", 
                        FBTableColumnEditable.ON_CLICK,
                        false, 
                        true);
    }

    public int getID() {
    	return userToLGItem.getLgId();
    }

    public String getValue() {
        return userToLGItem.getLgName();
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];
        // The label shows the item's toString(), which may differ from the getLgName() value that
        // getValue returns.
        row[colLocationGroupName.getColIndex()] = userToLGItem.toString();
        row[colReadOnly.getColIndex()] = userToLGItem.isReadOnly();
        return row;
    }

    public void setValueAt(int col, Object value) {
        // Edits to other columns and values that are not Boolean, including null, are ignored and
        // leave the flag unchanged.
        if (col == colReadOnly.getColIndex() && value instanceof Boolean) {
        	userToLGItem.setReadOnly((Boolean)value);
        }
    }

    public boolean isCellEditable (int col) {
    	// A default location group's flag stays locked, and edits also need USER_EDIT access.
    	return col == colReadOnly.getColIndex() && !userToLGItem.isDefaultLG() && AccessRights.USER_EDIT.hasAccess();
    }

    public static FBTableColumnSettings getSettings (boolean useReadOnlys) {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colLocationGroupName);
        // When this is false, only the name column is shown, but rows still carry the read-only
        // value at index 1.
        if (useReadOnlys)
            settings.addColumn(colReadOnly);
        return settings;
    }

	public UserToLGItem getUserToLGItem() {
		return userToLGItem;
	}
}
