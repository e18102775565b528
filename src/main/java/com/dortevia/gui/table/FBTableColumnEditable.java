package com.dortevia.gui.table;

/**
 * When a table column starts editing.
 */
public enum FBTableColumnEditable {
    /** The column is never edited. */
    NOT_EDITABLE(0),
    /** Editing starts with a single click. */
    ON_CLICK(1),
    /** Editing starts with a double click. */
    ON_DOUBLE_CLICK(2);

    private final int clickCount;

    FBTableColumnEditable(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * @return the number of clicks that starts editing, 0 when the column is not editable
     */
    public int getClickCount() {
        return clickCount;
    }
}
