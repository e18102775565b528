// Stand-in for JIDE's com.jidesoft.grid.TableModelWrapperImpl, written for this project: a table
// model that shows another one (its actual model) and passes reads, edits and changes through.
package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableModelWrapperImpl extends AbstractTableModel {

    private final TableModel actualModel;

    public TableModelWrapperImpl(TableModel actualModel) {
        this.actualModel = actualModel;
        actualModel.addTableModelListener(event -> fireTableChanged(new TableModelEvent(this,
                event.getFirstRow(), event.getLastRow(), event.getColumn(), event.getType())));
    }

    public TableModel getActualModel() {
        return actualModel;
    }

    @Override
    public int getRowCount() {
        return actualModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return actualModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return actualModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return actualModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return actualModel.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return actualModel.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        actualModel.setValueAt(value, row, column);
    }
}
