package com.dortevia.gui.table;

import javax.swing.event.ListSelectionEvent;

/**
 * Told when the selected rows of an FBTable change (once the selection has settled, not while
 * the user drags).
 */
public interface FBTableSelectionListener {

    void selectionChanged(ListSelectionEvent e);
}
