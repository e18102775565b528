package com.dortevia.gui.table;

/**
 * When a table column starts editing.
 */
public enum FBTableColumnEditable {
    /** The column is never edited. */
    NOT_EDITABLE(false),
    /** A click on the cell starts editing. */
    ON_CLICK(true),
    /** Editing starts as soon as the mouse is over the cell (e.g. check boxes and links). */
    ON_HOVER(true),
    /** The program starts editing (FBTreeTable.editCell); a click does not. */
    ON_CALL(true);

    private final boolean editable;

    FBTableColumnEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * @return whether cells of the column can be edited at all
     */
    public boolean isEditable() {
        return editable;
    }
}
