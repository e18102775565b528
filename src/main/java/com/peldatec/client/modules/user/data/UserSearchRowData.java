/*
 * Wraps one UserSearch result as a table row showing username, first name, last name and initials.
 * The static block numbers the four shared columns once. getRow places each field at its column's
 * index, and getSettings registers the same column objects, so the table layout and the row arrays
 * line up. getID and getValue expose the id and username for selection handling.
 */
package com.peldatec.client.modules.user.data;

import com.dortevia.fbdata.setup.UserSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class UserSearchRowData implements RowData {

    // Row data
    private UserSearch user;
    
    // Column attributes
    private static int colCount = 0;

    // Static final column definitions
    protected static final FBTableColumn colUserName;
    protected static final FBTableColumn colFirstName;
    protected static final FBTableColumn colLastName;
    protected static final FBTableColumn colInitials;

    // Static initializer
    static {

    	// column instantiation
        colUserName           = new FBTableColumn(colCount++, "Username", String.class, 50, "",
        		FBTableColumnEditable.NOT_EDITABLE, false, true);
        colFirstName     = new FBTableColumn(colCount++, "First Name", String.class, 50, "",
        		FBTableColumnEditable.NOT_EDITABLE, true, false);
        colLastName        = new FBTableColumn(colCount++, "Last Name", String.class, 50, "",
        		FBTableColumnEditable.NOT_EDITABLE, false, false);
        colInitials      = new FBTableColumn(colCount++, "Initials", String.class, 50, "",
        		FBTableColumnEditable.NOT_EDITABLE, true, false);
    }

    // Constructor
    public UserSearchRowData(UserSearch user) {
        this.user = user;
    }

    // RowData interface implementation
    public int getID() {
        return user.getId();
    }

    public String getValue() {
        return user.getUserName();
    }

    public UserSearch getUser() {
        return user;
    }

    public Object[] getRow() {

        Object[] values = new Object[colCount];

        values[colUserName.getColIndex()]      = user.getUserName();
        values[colFirstName.getColIndex()]     = user.getFirstName();
        values[colLastName.getColIndex()]     = user.getLastName();
        values[colInitials.getColIndex()]   = user.getInitials();

        return values;
    }

    /**
     * Edits are dropped here, so the UserSearch object stays unchanged whatever isCellEditable
     * returns.
     */
    public void setValueAt(int columnID, Object value) {
    	// nothing to do here
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
    	FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
    	settings.addColumn(colUserName);
    	settings.addColumn(colFirstName);
    	settings.addColumn(colLastName);
    	settings.addColumn(colInitials);

    	return settings;
    }
}
