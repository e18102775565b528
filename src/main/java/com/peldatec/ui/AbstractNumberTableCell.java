package com.peldatec.ui;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor for number-like value classes (Money, Quantity, Percent...). The value is
 * shown right-aligned through its toString(). When editing, the typed text is turned back into a
 * value with the value class's String constructor; text it does not accept keeps the editor open
 * with a red border. Each instance is also a factory of new editors of its own kind, so it can be
 * registered both as renderer and as editor.
 */
public abstract class AbstractNumberTableCell extends AbstractCellEditor
        implements TableCellRenderer, TableCellEditor, CellEditorFactory {

    private final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    private final JTextField editorField = new JTextField();
    private Class<?> valueClass;
    private Object value;

    protected AbstractNumberTableCell() {
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        editorField.setHorizontalAlignment(SwingConstants.RIGHT);
        editorField.addActionListener(e -> stopCellEditing());
    }

    /**
     * @return the text shown for a value
     */
    protected String format(Object value) {
        return value == null ? "" : value.toString();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return renderer.getTableCellRendererComponent(table, format(value), isSelected, hasFocus, row, column);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        this.valueClass = value != null ? value.getClass() : table.getColumnClass(column);
        editorField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        editorField.setText(format(value));
        editorField.selectAll();
        return editorField;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public boolean stopCellEditing() {
        String text = editorField.getText().trim();
        if (text.isEmpty()) {
            value = null;
            return super.stopCellEditing();
        }
        try {
            if (valueClass == null || valueClass == Object.class || valueClass == String.class) {
                value = text;
            } else {
                Constructor<?> constructor = valueClass.getConstructor(String.class);
                value = constructor.newInstance(text);
            }
        } catch (Exception e) {
            editorField.setBorder(BorderFactory.createLineBorder(Color.RED));
            return false;
        }
        return super.stopCellEditing();
    }
}
