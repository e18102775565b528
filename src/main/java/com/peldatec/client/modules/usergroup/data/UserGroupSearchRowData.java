/*
 * Adapts one UserGroupSearch result to a single-column table row showing the group name;
 * setValueAt discards every edit, and getSettings supplies the matching one-column layout.
 */
package com.peldatec.client.modules.usergroup.data;

import com.dortevia.fbdata.setup.UserGroupSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class UserGroupSearchRowData implements RowData {

    /**
     * Incremented once by colName's declaration, so colName's index is 0 and colCount is 1, the
     * length of the array getRow builds.
     */
    private static int colCount = 0;
    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Name", String.class, 50, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);

    private UserGroupSearch data;

    public UserGroupSearchRowData(UserGroupSearch data) {
        this.data = data;
    }

    @Override
    public int getID() {
        return data.getId();
    }

    @Override
    public String getValue() {
        return data.getName();
    }

    @Override
    public Object[] getRow() {

        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = data.getName();
        return values;
    }

    /**
     * Edits are ignored, although isCellEditable answers true for every column.
     */
    @Override
    public void setValueAt(int columnID, Object value) {}

    @Override
    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        return settings;
    }
}
