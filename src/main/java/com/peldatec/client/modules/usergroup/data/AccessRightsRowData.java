/*
 * Wraps one PropertyTableProperty as a tree-table row with two columns: the property itself and a
 * three-state access value. The value is read from the property's Boolean when the row is built.
 * Edits to it are written back into the property, which the table and the row's supplier share.
 * getParentID lets the tree place the row under its parent property.
 */
package com.peldatec.client.modules.usergroup.data;

import com.peldatec.common.Troolean;
import com.dortevia.gui.rowdata.RowTreeData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.util.PropertyTableProperty;

public class AccessRightsRowData implements RowTreeData {

    /**
     * Each column declaration takes the next index from this counter during static initialization,
     * so colName is 0, colRights is 1 and colCount ends at 2, the size of every row array.
     */
    protected static int colCount = 0;
    protected static final FBTableColumn colName = new FBTableColumn(colCount++, "Access Right", String.class, 75, "",
            FBTableColumnEditable.NOT_EDITABLE, false, true);
    public static final FBTableColumn colRights = new FBTableColumn(colCount++, "Value", Troolean.class, 25, "",
            FBTableColumnEditable.ON_CLICK, false, false);

    private PropertyTableProperty property;
    private Troolean selected;

    public AccessRightsRowData(PropertyTableProperty property) {
        this.property = property;
        this.selected = Troolean.getTroolean((Boolean) property.getValue());
    }

    public void setSelected(Troolean selected) {
        this.selected = selected;
    }

    public static FBTableColumnSettings getSettings() {
        FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colRights);
        return settings;
    }

    public PropertyTableProperty getProperty() {
        return property;
    }

    public int getID() {
        return property.getId();
    }

    public String getValue() {
        return property.getName();
    }

    public Object[] getRow() {
        Object[] values = new Object[colCount];
        values[colName.getColIndex()] = property;
        values[colRights.getColIndex()] = selected;
        return values;
    }

    public void setValueAt(int columnID, Object value) {
        // Only the value column is written, and only while the current state is not unset; a
        // Boolean is converted to a Troolean and the result is pushed back into the property.
        if (columnID == colRights.getColIndex() && !selected.isUnset()) {
            if (value instanceof Troolean) {
                selected = (Troolean) value;
            } else {
                selected = Troolean.getTroolean((Boolean) value);
            }
            property.setValue(selected.getBoolean());
        }
    }

    public boolean isCellEditable(int columnID) {
        return true;
    }

    public int getParentID() {
        return property.getParentId();
    }
}
