/*
 * Wraps one custom field record as a read-only table row and supplies the column layouts for
 * tables of such rows. getSettings and getReportParamSettings build column settings from eight
 * shared static column definitions, while getRow turns the wrapped record into cell values in the
 * same order as those column indexes. The list and type cells are resolved to display names each
 * time a row is built, from a cached custom list lookup and the custom field type constants. No
 * cell in a row can be edited.
 */
package com.peldatec.client.modules.customfield.data;

import com.peldatec.common.CacheListType;
import com.dortevia.fbdata.custom.CustomFieldFpo;
import com.dortevia.fbdata.setup.CustomListSearch;
import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableColumn;
import com.dortevia.gui.table.FBTableColumnEditable;
import com.dortevia.gui.table.FBTableColumnSettings;
import com.dortevia.gui.table.FBTableSettings;
import com.dortevia.sdk.constants.CustomFieldTypeConst;

public class CustomFieldRowData implements RowData {

    /**
     * Each column's first argument is its index, which must match the position of the
     * corresponding value in the array getRow returns; reordering either side misaligns the table.
     */
    private static final FBTableColumn colName = new FBTableColumn(0, "Name", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colDescription = new FBTableColumn(1, "Description", String.class, 400, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colType = new FBTableColumn(2, "Type", String.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colList = new FBTableColumn(3, "List", String.class, 200, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colRequired = new FBTableColumn(4, "Required", Boolean.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colActive = new FBTableColumn(5, "Active", Boolean.class, 50, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.NONE);
    private static final FBTableColumn colAccessRight = new FBTableColumn(6, "Requires Access", Boolean.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, true, FBTableColumn.Sort.NONE);
    /**
     * Sort order is the only column flagged for ascending sort.
     */
    private static final FBTableColumn colSortOrder = new FBTableColumn(7, "Sort Order", Integer.class, 100, "", FBTableColumnEditable.NOT_EDITABLE, false, FBTableColumn.Sort.ASC);

    /**
     * The wrapped record, from which every accessor and cell value is read.
     */
    private final CustomFieldFpo customFieldFpo;

    public CustomFieldRowData(final CustomFieldFpo customFieldFpo) {
        this.customFieldFpo = customFieldFpo;
    }

    @Override
    public int getID() {
        return customFieldFpo.getId();
    }

    @Override
    public String getValue() {
        return customFieldFpo.getName();
    }

    public CustomFieldFpo getCustomFieldFpo() {
        return customFieldFpo;
    }

    public Object[] getRow() {
        // A list id of zero or less means no list is attached, so the cell stays empty and no
        // cache lookup happens; for example, id 0 gives "", and an id such as 12 that is missing
        // from the cache also gives "".
        String listName = "";
        if (customFieldFpo.getListId() > 0) {
            final CustomListSearch customList = CacheListType.CUSTOM_FIELD_LIST.getFbData(customFieldFpo.getListId());
            if (customList != null) {
                listName = customList.getName();
            }
        }

        String typeName = "";
        // An unknown type id yields no constant, which leaves the type cell empty instead of
        // failing.
        final CustomFieldTypeConst type = CustomFieldTypeConst.getConstant(customFieldFpo.getCustomFieldTypeId());
        if (type != null) {
            typeName = type.getName();
        }

        // Values are placed by column index 0 to 7, in the same order as the static column
        // definitions above.
        return new Object[]{
                customFieldFpo.getName(),
                customFieldFpo.getDescription(),
                typeName,
                listName,
                customFieldFpo.isRequired(),
                customFieldFpo.isActiveFlag(),
                customFieldFpo.isAccessRight(),
                customFieldFpo.getSortOrder()
        };
    }

    /**
     * Values are never written back, since isCellEditable answers false for every column.
     */
    public void setValueAt(int column, Object aValue) {

    }

    public boolean isCellEditable(int column) {
        return false;
    }

    public static FBTableSettings getSettings() {
        // A new settings object is built on each call, but the column objects added to it are the
        // shared static ones.
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        settings.addColumn(colType);
        settings.addColumn(colList);
        settings.addColumn(colRequired);
        settings.addColumn(colActive);
        settings.addColumn(colAccessRight);
        settings.addColumn(colSortOrder);
        return settings;
    }

    /**
     * The columns of a custom field in a report parameter's drop-down: its name and description.
     */
    public static FBTableSettings getReportParamSettings() {
        // This layout uses only indexes 0 and 1 of the eight values that getRow returns.
        final FBTableColumnSettings settings = new FBTableColumnSettings(true, true);
        settings.addColumn(colName);
        settings.addColumn(colDescription);
        return settings;
    }


}
