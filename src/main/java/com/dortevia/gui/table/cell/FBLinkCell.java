/*
 * Renders a cell value's toString as underlined HTML text, in a fixed blue unless the row is
 * selected. The escape helper is shared with FBLinkArrayCell.
 */
package com.dortevia.gui.table.cell;

import com.dortevia.gui.misc.FBLink;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an {@link FBLink} as underlined link text.
 */
public class FBLinkCell extends DefaultTableCellRenderer {

    private static final Color LINK_COLOR = new Color(0, 0, 204);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Null is passed so that the default renderer sets no text of its own; the link text is
        // set just below.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        String text = value == null ? "" : value.toString();
        label.setText(text.isEmpty() ? "" : "<html><u>" + escape(text) + "</u></html>");
        if (!isSelected) {
            label.setForeground(LINK_COLOR);
        }
        return label;
    }

    /**
     * The & is replaced first, so the & inside the &lt; and &gt; that are added later is not
     * escaped a second time.
     */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
