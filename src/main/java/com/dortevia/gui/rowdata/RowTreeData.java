package com.dortevia.gui.rowdata;

/**
 * A row of a tree table: it hangs under the row whose ID is its parent ID.
 */
public interface RowTreeData extends RowData {

    /**
     * @return the ID of the parent row; a row whose parent is not in the table is a top-level row
     */
    int getParentID();
}
