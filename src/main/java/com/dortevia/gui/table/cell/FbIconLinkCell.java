/*
 * Renders a table cell holding an FbIconLink as its icon, centred, with no text and a hand cursor;
 * any other value renders as an empty cell.
 */
package com.dortevia.gui.table.cell;

import com.dortevia.gui.misc.FbIconLink;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an {@link FbIconLink} as its centred icon.
 */
public class FbIconLinkCell extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Null goes to the superclass so it shows none of the value's text but still applies
        // selection colours.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setText("");
        // The renderer is shared by all cells, so non-link values clear any icon left from an
        // earlier cell.
        label.setIcon(value instanceof FbIconLink ? ((FbIconLink) value).getIcon() : null);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return label;
    }
}
