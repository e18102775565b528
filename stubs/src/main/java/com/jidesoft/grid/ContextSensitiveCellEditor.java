// Stand-in for JIDE's com.jidesoft.grid.ContextSensitiveCellEditor, written for this project: the
// base of the project's table cell editors (a Swing AbstractCellEditor for tables; subclasses give
// the component and the value).
package com.jidesoft.grid;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

public abstract class ContextSensitiveCellEditor extends AbstractCellEditor implements TableCellEditor {
}
