package com.jdc.components;

/**
 * One row of a {@link JTable2}: its values in column order (a table can show several views of
 * the same rows), the ID of the record it shows, and edited values coming back.
 */
public interface TableRowData {

    int getID();

    /**
     * @return the values of the row's columns
     */
    Object[] getData();

    /**
     * @return the values for the table view (see JTable2.setTableDataView)
     */
    Object[] getData(int view);

    /**
     * Stores an edited cell value.
     */
    void setValueAt(int column, Object value);
}
