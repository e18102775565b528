/*
 * Renders each value through the default renderer, then, for an FBImageString, sets its icon, its
 * text and either a bold or the table's font.
 */
package com.dortevia.gui.table.cell;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an {@link FBImageString}: its image followed by its text.
 */
public class FBImageStringCell extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof FBImageString) {
            FBImageString imageString = (FBImageString) value;
            label.setIcon(imageString.getImage());
            label.setText(imageString.getText());
            label.setFont(imageString.isBold() ? label.getFont().deriveFont(java.awt.Font.BOLD) : table.getFont());
        } else {
            // The renderer reuses one label for every cell, so an icon left over from an earlier
            // image cell has to be cleared for any other value.
            label.setIcon(null);
        }
        return label;
    }
}
