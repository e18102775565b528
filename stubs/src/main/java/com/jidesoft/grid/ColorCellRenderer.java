// Stand-in for JIDE's com.jidesoft.grid.ColorCellRenderer, written for this project:
// shows a Color cell with a ColorComboBox (swatch and, if wanted, the RGB value).
package com.jidesoft.grid;

import com.jidesoft.combobox.ColorComboBox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer implements TableCellRenderer {

    private final ColorComboBox comboBox = new ColorComboBox();

    public ColorCellRenderer() {
        comboBox.setBorder(null);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        comboBox.setSelectedColor(value instanceof Color ? (Color) value : null);
        comboBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        comboBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return comboBox;
    }
}
