package com.dortevia.gui.table;

/**
 * Told after the user edited a cell of an FBTableModel.
 */
public interface FBTableDataChangedListener {

    void dataChanged(FBDataChangedEvent event);
}
