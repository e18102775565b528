package com.dortevia.gui.table.cell;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.table.FBTableModel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a check box cell; on rows that are committed (see {@link CommittedTextCellRenderer}) the
 * box is drawn disabled, with a tool tip saying so.
 *
 * @param <T> the row type
 */
public class CommittedCheckBoxCellRenderer<T extends RowData> implements TableCellRenderer {

    private final FBTableModel<T> model;
    private final JCheckBox checkBox = new JCheckBox();

    public CommittedCheckBoxCellRenderer(FBTableModel<T> model) {
        this.model = model;
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(false);
        checkBox.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        boolean committed = CommittedTextCellRenderer.isCommitted(table, model, row);
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setEnabled(!committed);
        checkBox.setToolTipText(committed ? "Committed" : null);
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        checkBox.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return checkBox;
    }
}
