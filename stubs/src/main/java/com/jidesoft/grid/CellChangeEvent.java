// Stand-in for JIDE's com.jidesoft.grid.CellChangeEvent, written for this project: the cell a
// SortableTable's editing is about, as its JideCellEditorAdapter listeners get it (the row in the
// table model's order, the column as the table shows it).
package com.jidesoft.grid;

import javax.swing.event.ChangeEvent;

public class CellChangeEvent extends ChangeEvent {

    private final int row;
    private final int column;

    public CellChangeEvent(Object source, int row, int column) {
        super(source);
        this.row = row;
        this.column = column;
    }

    /** The row in the table model. */
    public int getRow() {
        return row;
    }

    /** The column as the table shows it (JTable.getColumnName takes it). */
    public int getColumn() {
        return column;
    }
}
