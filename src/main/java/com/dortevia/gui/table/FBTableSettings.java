package com.dortevia.gui.table;

import java.util.Map;

/**
 * The column layout of a table, given as parallel arrays indexed by column: header names, value
 * classes, header tool tips, widths, the editing mode of each column, the columns hidden at first
 * and the initial sort (column indices with their orders).
 */
public interface FBTableSettings {

    String[] getColumnName();

    Class[] getColumnClass();

    String[] getColumnToolTip();

    /**
     * @return the editing mode by column index; a column without an entry is not edited
     */
    Map<Integer, FBTableColumnEditable> getColumnEditable();

    int[] getColumnDefaultWidth();

    /**
     * @return whether the columns keep their widths instead of being stretched to fill the table
     */
    boolean isFixedWidthDefault();

    int[] getColumnDefaultHide();

    int[] getColumnDefaultSort();

    FBTableColumn.Sort[] getColumnDefaultSortOrder();

    /**
     * @return whether the header offers a menu to show and hide columns
     */
    boolean installHeaderMenu();
}
