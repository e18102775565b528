/*
 * Wraps one custom list as a read-only table row of name and description. It can be built from a
 * full CustomList, or from a search result with an empty item list. getSettings gives the column
 * definitions, and getRow must return its values in the same order as those columns.
 */
package com.peldatec.client.modules.customfield.data;

import com.peldatec.common.data.util.CustomList;
import com.dortevia.fbdata.custom.CustomListFpo;
import com.dortevia.fbdata.setup.CustomListSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;

import java.util.ArrayList;

/**
 * Read-only table row for one custom list: its name and description.
 */
public class CustomListRowData implements RowData {

    /**
     * The fixed indexes 0 and 1 are the positions getRow fills, so reordering columns means
     * changing both places. Name sorts ascending by default.
     */
    private static final FBTableColumn colName = new FBTableColumn(0, "Name", String.class, 150, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);
    private static final FBTableColumn colDescription = new FBTableColumn(1, "Description", String.class, 250, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);

    private final CustomList customList;

    public CustomListRowData(CustomList customList) {
        this.customList = customList;
    }

    /** A list of the cached list of custom lists, without its items. */
    public CustomListRowData(CustomListSearch customListSearch) {
        CustomListFpo customListFpo = new CustomListFpo();
        customListFpo.setId(customListSearch.getId());
        customListFpo.setName(customListSearch.getName());
        // A null description becomes the empty string, so the Description cell never shows null.
        // The name is copied as is.
        customListFpo.setDescription(customListSearch.getDescription() == null ? "" : customListSearch.getDescription());
        // The list is built with no items. Anything reading items from a row made this way sees an
        // empty list.
        this.customList = new CustomList(customListFpo, new ArrayList<>());
    }

    public CustomList getCustomList() {
        return customList;
    }

    @Override
    public int getID() {
        return customList.getId();
    }

    @Override
    public String getValue() {
        return customList.getName();
    }

    @Override
    public Object[] getRow() {
        // Name goes first and description second, matching colName at index 0 and colDescription
        // at index 1.
        return new Object[]{customList.getName(), customList.getDescription()};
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
