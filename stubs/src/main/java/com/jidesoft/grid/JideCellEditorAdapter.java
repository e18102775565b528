// Stand-in for JIDE's com.jidesoft.grid.JideCellEditorAdapter, written for this project: listens to
// a SortableTable's cell editing (the events are CellChangeEvents). The two "-ing" methods are
// asked first and may refuse: editing does not start, or the edited value is not taken and editing
// goes on. The adapter lets everything through and ignores the rest.
package com.jidesoft.grid;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class JideCellEditorAdapter implements CellEditorListener {

    /** False keeps the cell from being edited. */
    public boolean editingStarting(ChangeEvent event) {
        return true;
    }

    /** False keeps the edited value out of the table and the editor open. */
    public boolean editingStopping(ChangeEvent event) {
        return true;
    }

    /** The edited value is in the table. */
    @Override
    public void editingStopped(ChangeEvent event) {
    }

    @Override
    public void editingCanceled(ChangeEvent event) {
    }
}
