package com.dortevia.gui.rowdata;

import com.jidesoft.grid.CellStyle;

/**
 * A row that styles its cells (colours, font style, icon).
 */
public interface RowDataStyled extends RowData {

    /**
     * @return the style of the cell in the column, null for the table's own
     */
    CellStyle getCellStyle(int columnIndex);
}
