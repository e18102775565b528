/*
 * Draws a NameWithParent through the default renderer, indents it with an empty left border and
 * uses its parent's name as the tool tip. Any other value gets no tool tip.
 */
package com.dortevia.gui.table.cell;

import com.dortevia.gui.util.NameWithParent;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a {@link NameWithParent}: the name indented by its depth, with the parent's name as the
 * tool tip.
 */
public class FBNameWithParentCell extends DefaultTableCellRenderer {

    private static final int INDENT = 12;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value instanceof NameWithParent) {
            NameWithParent name = (NameWithParent) value;
            // The left padding is 2 pixels plus 12 per level, and a negative depth counts as 0:
            // depth 3 gives 2 + 36 = 38.
            label.setBorder(BorderFactory.createEmptyBorder(0, 2 + Math.max(0, name.getDepth()) * INDENT, 0, 0));
            String parent = name.getParentName();
            // An empty parent name gives no tool tip, the same as null.
            label.setToolTipText(parent == null || parent.isEmpty() ? null : parent);
        } else {
            label.setToolTipText(null);
        }
        return label;
    }
}
