package com.dortevia.gui.rowdata;

/**
 * A row whose position in its list is kept in the record as a sort order number (moved with the
 * up and down buttons, see {@link SortOrderAdjustments}).
 */
public interface RowDataSortable extends RowData {

    int getSortOrder();

    void setSortOrder(int num);
}
