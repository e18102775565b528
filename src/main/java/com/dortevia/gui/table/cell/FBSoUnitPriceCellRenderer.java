package com.dortevia.gui.table.cell;

import com.peldatec.ui.AbstractNumberTableCell;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders and edits sales order unit price cells: the price is shown as the unit price with tax
 * (what the order's totals use), and edited as that amount; the edit gives back a Money, which the
 * order item row turns into its stored pre-tax price.
 */
public class FBSoUnitPriceCellRenderer extends AbstractNumberTableCell {

    public FBSoUnitPriceCellRenderer() {
        super();
    }

    @Override
    protected String format(Object value) {
        if (value instanceof SOUnitPrice) {
            return super.format(((SOUnitPrice) value).getUnitPriceWithTax());
        }
        return super.format(value);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        Object price = value instanceof SOUnitPrice ? ((SOUnitPrice) value).getUnitPriceWithTax() : value;
        return super.getTableCellEditorComponent(table, price, isSelected, row, column);
    }

    @Override
    public javax.swing.CellEditor create() {
        return new FBSoUnitPriceCellRenderer();
    }
}
