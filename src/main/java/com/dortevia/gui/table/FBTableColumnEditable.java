package com.dortevia.gui.table;

/**
 * When a table column starts editing.
 */
public enum FBTableColumnEditable {
    /** The column is never edited. */
    NOT_EDITABLE
}
