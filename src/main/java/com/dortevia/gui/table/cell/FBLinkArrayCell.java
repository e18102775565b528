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
import javax.swing.table.TableCellRenderer;

/**
 * Shows the links of an {@link FBLinkArray} side by side; while the cell is edited each link can
 * be clicked and opens itself.
 */
public class FBLinkArrayCell extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, CellEditorFactory {

    private static final Color LINK_COLOR = new Color(0, 0, 204);

    private Object value;

    private JPanel build(JTable table, Object value, boolean isSelected, boolean clickable) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        panel.setOpaque(true);
        panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        if (value instanceof FBLinkArray) {
            for (FBLink link : ((FBLinkArray) value).getLinks()) {
                JLabel label = new JLabel("<html><u>" + FBLinkCell.escape(link.toString()) + "</u></html>");
                label.setForeground(LINK_COLOR);
                if (clickable) {
                    label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    label.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent e) {
                            link.openLink();
                            stopCellEditing();
                        }
                    });
                }
                panel.add(label);
            }
        }
        return panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        return build(table, value, isSelected, false);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        return build(table, value, true, true);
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
