package com.dortevia.gui.rowdata;

/**
 * A row that styles its cells (colours, fonts). The per-cell style (getCellStyle) comes with the
 * grid library's CellStyle.
 */
public interface RowDataStyled extends RowData {
}
