package com.peldatec.ui;

/**
 * Renders and edits {@code com.peldatec.util.Quantity} cells: right-aligned text, edited as text and
 * read back through the value's String constructor.
 */
public class QuantityTableCellRenderer extends AbstractNumberTableCell {

    public QuantityTableCellRenderer() {
        super();
    }

    @Override
    public javax.swing.CellEditor create() {
        return new QuantityTableCellRenderer();
    }
}
