/*
 * Builds a new panel each time a cell starts editing, with one underlined, escaped label per link
 * of an FBLinkArray value, laid out left to right. A click on a label opens that link and ends the
 * edit. The editor value is always the cell value it started with, so an edit never changes the
 * cell.
 */
package com.dortevia.gui.table.cell;

import com.dortevia.gui.misc.FBLink;
import com.dortevia.gui.misc.FBLinkArray;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.jidesoft.grid.CellEditorFactory;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits an {@link FBLinkArray} cell: shows its links side by side, and a click on a link opens
 * it.
 */
public class FBLinkArrayCell extends AbstractCellEditor implements TableCellEditor, CellEditorFactory {

    private static final Color LINK_COLOR = new Color(0, 0, 204);

    /**
     * Set by getTableCellEditorComponent and returned unchanged by getCellEditorValue.
     */
    private Object value;

    private JPanel build(JTable table, Object value) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        panel.setOpaque(true);
        // The panel always uses the selection background, whatever the isSelected flag is.
        panel.setBackground(table.getSelectionBackground());
        // Any other value, null included, gives an empty panel.
        if (value instanceof FBLinkArray) {
            for (FBLink link : ((FBLinkArray) value).getLinks()) {
                // The link text goes through FBLinkCell.escape so that &, < and > show as text
                // inside the HTML label: "a<b" becomes a&lt;b.
                JLabel label = new JLabel("<html><u>" + FBLinkCell.escape(link.toString()) + "</u></html>");
                label.setForeground(LINK_COLOR);
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                label.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        link.openLink();
                        // Ending the edit right after opening the link hands the unchanged value
                        // back to the table.
                        stopCellEditing();
                    }
                });
                panel.add(label);
            }
        }
        return panel;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        return build(table, value);
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    /**
     * @return a new editor of this kind (this instance can be registered as an editor factory)
     */
    @Override
    public javax.swing.CellEditor create() {
        return new FBLinkArrayCell();
    }
}
