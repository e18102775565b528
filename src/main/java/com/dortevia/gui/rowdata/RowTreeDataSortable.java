package com.dortevia.gui.rowdata;

/**
 * A tree table row whose position among its siblings is kept as a sort order number.
 */
public interface RowTreeDataSortable extends RowTreeData, RowDataSortable {
}
