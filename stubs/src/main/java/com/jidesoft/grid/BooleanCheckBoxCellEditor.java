// Stand-in for JIDE's com.jidesoft.grid.BooleanCheckBoxCellEditor, written for this project:
// edits a Boolean cell with a check box; a click toggles it and ends the edit at the press (a table
// may rebuild its rows on the press, as the Sales Order items on a click in the Tax column), without
// taking the focus from the table (so Space ticks it next).
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class BooleanCheckBoxCellEditor extends AbstractCellEditor implements TableCellEditor {

    private final JCheckBox checkBox = new JCheckBox();

    public BooleanCheckBoxCellEditor() {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setOpaque(true);
        checkBox.setRequestFocusEnabled(false);
        checkBox.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                checkBox.getModel().setPressed(false);
            }
        });
        checkBox.addActionListener(e -> stopCellEditing());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        checkBox.setBackground(table.getSelectionBackground());
        checkBox.setSelected(Boolean.TRUE.equals(value));
        return checkBox;
    }

    @Override
    public Object getCellEditorValue() {
        return checkBox.isSelected();
    }
}
