package com.dortevia.gui.rowdata;

/**
 * One row of an FBTable. The row supplies its values in column-index order, an ID that identifies
 * the record it shows and a value used when the row is picked from a list or combo box.
 */
public interface RowData {

    /**
     * @return the ID of the record behind the row
     */
    int getID();

    /**
     * @return the value that stands for the whole row (e.g. the text shown when it is selected)
     */
    Object getValue();

    /**
     * @return the cell values, indexed by the columns' indices
     */
    Object[] getRow();

    /**
     * Stores an edited cell value.
     */
    void setValueAt(int column, Object value);

    /**
     * @return whether the cell in the given column may be edited (by default as the column allows)
     */
    default boolean isCellEditable(int column) {
        return isColumnEditable(column);
    }

    /**
     * @return whether the row's cells in the column may be edited; the name older rows use for
     *         {@link #isCellEditable(int)} (false unless a row says otherwise)
     */
    default boolean isColumnEditable(int column) {
        return false;
    }
}
