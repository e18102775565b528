package com.jdc.components;

/**
 * Told when the user clicks a cell of a JTable2 hyperlink column.
 */
public interface TableHyperLinkHandler {

    /**
     * @param value the clicked cell's value
     * @param row   the row (model index)
     * @param col   the column (model index)
     */
    void handleHyperLink(JTable2 table, Object value, int row, int col);
}
