/*
 * A table row that pairs a module name with an association flag, shown as a Troolean column that
 * is edited on click. getRow converts the flag to a Troolean, and setValueAt converts an edited
 * Troolean back, reading UNSET as false.
 */
package com.peldatec.common.swing.integrations.dropbox;

import com.peldatec.common.Troolean;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;

public class ModuleAssocRowData implements RowData {

    /**
     * This counter sets the column indexes: Module is 0 and Associated is 1, and it ends at 2, the
     * size of the row array.
     */
    public static int colCount = 0;
    public static final FBTableColumn columnName;
    public static final FBTableColumn columnAssociated;

    static {
        columnName = new FBTableColumn(colCount++, "Module", String.class, 50, null, FBTableColumnEditable.NOT_EDITABLE, false, true);
        columnAssociated = new FBTableColumn(colCount++, "Associated", Troolean.class, 50, null, FBTableColumnEditable.ON_CLICK, false, false);
    }

    private String moduleName;
    private boolean hasAssociation;

    public ModuleAssocRowData(String moduleName, boolean hasAssociation) {
        this.moduleName = moduleName;
        this.hasAssociation = hasAssociation;
    }


    /**
     * The ID is derived from the name's hash code, so equal names always give equal IDs.
     */
    public int getID() {
        return moduleName.hashCode();
    }

    public String getValue() {
        return moduleName;
    }

    public boolean getAssociation(){
        return hasAssociation;
    }

    public Object[] getRow() {
        Object[] row = new Object[colCount];

        row[columnName.getColIndex()] = moduleName;
        row[columnAssociated.getColIndex()] = Troolean.getTroolean(hasAssociation);

        return row;
    }

    /**
     * Only the Associated column is stored, and only Troolean values are accepted; anything else
     * is ignored. UNSET is stored as false, so the flag stays a plain boolean.
     */
    public void setValueAt(int columnID, Object value) {
        if (columnID == columnAssociated.getColIndex()) {
            if (value instanceof Troolean) {
                Troolean t = (Troolean) value;
                if (t == Troolean.UNSET){
                    t = Troolean.FALSE;
                }
                hasAssociation = t.getBoolean();
            }
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(columnName);
        settings.addColumn(columnAssociated);
        return settings;
    }
}
