package com.dortevia.gui.table.cell;

import com.dortevia.gui.rowdata.RowData;
import com.dortevia.gui.rowdata.SelectRowData;
import com.dortevia.gui.table.FBTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws the cells of rows that are committed (their record can no longer be edited, e.g. serial
 * numbers already committed to an order) in grey italics, with a tool tip saying so.
 *
 * @param <T> the row type
 */
public class CommittedTextCellRenderer<T extends RowData> extends DefaultTableCellRenderer {

    private static final Color COMMITTED = Color.GRAY;

    private final FBTableModel<T> model;

    public CommittedTextCellRenderer(FBTableModel<T> model) {
        this.model = model;
    }

    /**
     * @return whether the record of the row (view index) is committed
     */
    static boolean isCommitted(JTable table, FBTableModel<?> model, int viewRow) {
        RowData row = model.getRow(table.convertRowIndexToModel(viewRow));
        if (row instanceof SelectRowData) {
            row = ((SelectRowData<?>) row).getWrappedRowData();
        }
        return !row.isCellEditable(0);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        boolean committed = isCommitted(table, model, row);
        component.setFont(table.getFont().deriveFont(committed ? Font.ITALIC : Font.PLAIN));
        if (!isSelected) {
            component.setForeground(committed ? COMMITTED : table.getForeground());
        }
        setToolTipText(committed ? "Committed" : null);
        return component;
    }
}
