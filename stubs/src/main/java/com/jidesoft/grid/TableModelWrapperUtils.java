// Stand-in for JIDE's com.jidesoft.grid.TableModelWrapperUtils, written for this project: finds
// the model of a given class under a table model and the wrappers (TableModelWrapperImpl) around it.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public final class TableModelWrapperUtils {

    private TableModelWrapperUtils() {
    }

    /** The model itself or the first model under its wrappers that is of the class; else null. */
    public static TableModel getActualTableModel(TableModel model, Class<?> modelClass) {
        TableModel current = model;
        while (current != null && !modelClass.isInstance(current)) {
            current = current instanceof TableModelWrapperImpl wrapper ? wrapper.getActualModel() : null;
        }
        return current;
    }
}
