package com.dortevia.gui.table;

import java.util.EventObject;

/**
 * Tells that the user edited a cell of a table model.
 */
public class FBDataChangedEvent extends EventObject {

    private final int row;
    private final int column;

    public FBDataChangedEvent(FBTableModel<?> source, int row, int column) {
        super(source);
        this.row = row;
        this.column = column;
    }

    /**
     * @return the model index of the edited row
     */
    public int getRow() {
        return row;
    }

    /**
     * @return the index of the edited column
     */
    public int getColumn() {
        return column;
    }
}
