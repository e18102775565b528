package com.dortevia.gui.table.cell;

import java.awt.Component;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.AbstractCellEditor;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Shows and edits {@link JRadioButton} cell values: the cell draws the row's radio button, and a
 * click on it selects that button (its button group deselects the others).
 */
public class FbRadioButtonCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, CellEditorFactory {

    private JRadioButton button;

    private static JRadioButton prepare(JTable table, Object value, boolean isSelected) {
        if (!(value instanceof JRadioButton)) {
            return null;
        }
        JRadioButton radio = (JRadioButton) value;
        radio.setHorizontalAlignment(SwingConstants.CENTER);
        radio.setOpaque(true);
        radio.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return radio;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JRadioButton radio = prepare(table, value, isSelected);
        if (radio == null) {
            return table.getDefaultRenderer(Object.class)
                    .getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        }
        return radio;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        button = prepare(table, value, true);
        if (button == null) {
            button = new JRadioButton();
        }
        button.setSelected(true);
        javax.swing.SwingUtilities.invokeLater(() -> {
            stopCellEditing();
            table.repaint();
        });
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return button;
    }

    /**
     * @return a new editor of this kind (this instance can be registered as an editor factory)
     */
    @Override
    public javax.swing.CellEditor create() {
        return new FbRadioButtonCell();
    }
}
