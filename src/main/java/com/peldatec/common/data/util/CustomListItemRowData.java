/*
 * Presents one item of a custom list as a table row. CustomList.getItemRowDataList builds one row
 * per item and passes in the list's own item object, so getID, getValue and getRow read that
 * object's values at each call. getSettings supplies the two matching columns.
 */
package com.peldatec.common.data.util;

import com.dortevia.fbdata.custom.CustomListItemFpo;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

/**
 * Read-only table row for one item of a custom list: its name and description. The row edits the
 * list's own item.
 */
public class CustomListItemRowData implements RowData {

    /**
     * Index 0 must match position 0 of the array getRow builds; this column is marked for
     * ascending sort.
     */
    private static final FBTableColumn colName = new FBTableColumn(0, "Name", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);
    private static final FBTableColumn colDescription = new FBTableColumn(1, "Description", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);

    /**
     * Kept beside the item so a caller holding only the row can reach the list that owns it.
     */
    private final CustomList customList;
    private final CustomListItemFpo customListItemFpo;

    public CustomListItemRowData(CustomList customList, CustomListItemFpo customListItemFpo) {
        this.customList = customList;
        this.customListItemFpo = customListItemFpo;
    }

    public CustomList getCustomList() {
        return customList;
    }

    public CustomListItemFpo getCustomListItemFpo() {
        return customListItemFpo;
    }

    @Override
    public int getID() {
        return customListItemFpo.getId();
    }

    @Override
    public String getValue() {
        return customListItemFpo.getName();
    }

    @Override
    public Object[] getRow() {
        // The array order must follow the column indexes 0 and 1 declared above, or cells land
        // under the wrong header.
        return new Object[]{customListItemFpo.getName(), customListItemFpo.getDescription()};
    }

    /**
     * Intentionally empty because isCellEditable always returns false.
     */
    @Override
    public void setValueAt(int column, Object value) {
    }

    @Override
    public boolean isCellEditable(int column) {
        return false;
    }

    public static FBTableSettings getSettings() {
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        return settings;
    }
}
