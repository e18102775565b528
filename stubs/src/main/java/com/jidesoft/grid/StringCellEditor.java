// Stand-in for JIDE's com.jidesoft.grid.StringCellEditor, written for this project:
// edits a cell as text. It is also its own factory, so one instance can be registered with
// CellEditorManager and every table gets a new editor.
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class StringCellEditor extends AbstractCellEditor implements TableCellEditor, CellEditorFactory {

    private final JTextField textField = new JTextField();

    public StringCellEditor() {
        textField.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 0, 2));
        textField.addActionListener(e -> stopCellEditing());
    }

    @Override
    public CellEditor create() {
        return new StringCellEditor();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textField.setFont(table.getFont());
        textField.setText(value == null ? "" : value.toString());
        return textField;
    }

    @Override
    public Object getCellEditorValue() {
        return textField.getText();
    }
}
