// Stand-in for JIDE's com.jidesoft.grid.ColorCellEditor, written for this project:
// edits a Color cell with the combo box createExComboBox() makes; choosing a color ends the edit.
package com.jidesoft.grid;

import com.jidesoft.combobox.ColorComboBox;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.combobox.ExComboBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {

    private ExComboBox comboBox;

    /** The combo box used for editing; subclasses may return a customised one. */
    public ExComboBox createExComboBox() {
        return createColorComboBox();
    }

    public ColorExComboBox createColorComboBox() {
        return new ColorExComboBox();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (comboBox == null) {
            comboBox = createExComboBox();
            comboBox.addActionListener(e -> {
                // "More Colors..." is not a value: the edit ends once a color is picked.
                boolean isColor = !(comboBox instanceof ColorComboBox c) || c.getSelectedColor() != null;
                if (comboBox.isShowing() && isColor) {
                    stopCellEditing();
                }
            });
        }
        if (comboBox instanceof ColorComboBox colorComboBox) {
            colorComboBox.setSelectedColor(value instanceof Color ? (Color) value : null);
        } else {
            comboBox.setSelectedItem(value);
        }
        return comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        if (comboBox instanceof ColorComboBox colorComboBox) {
            return colorComboBox.getSelectedColor();
        }
        return comboBox == null ? null : comboBox.getSelectedItem();
    }
}
