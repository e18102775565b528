// Stand-in for JIDE's com.jidesoft.grid.CellEditorFactory, written for this project:
// makes a new cell editor for each use (see CellEditorManager).
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

    CellEditor create();
}
