package com.dortevia.gui.rowdata;

/**
 * A row that gives a tool tip for each of its cells.
 */
public interface RowDataToolTip extends RowData {

    /**
     * @return the tool tip of the cell in the column, null for none
     */
    String getToolTip(int columnIndex);
}
