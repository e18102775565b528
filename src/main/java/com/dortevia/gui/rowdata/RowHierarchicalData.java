package com.dortevia.gui.rowdata;

import java.awt.Color;

/**
 * A tree table row whose child rows are drawn in a colour of their own.
 */
public interface RowHierarchicalData extends RowData {

    /**
     * @return the background of the row's children, null for the table's own
     */
    Color getChildColor();
}
