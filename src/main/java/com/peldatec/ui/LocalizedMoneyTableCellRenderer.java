package com.peldatec.ui;

/**
 * Renders and edits {@code com.peldatec.util.LocalizedMoney} cells: right-aligned text, edited as text and
 * read back through the value's String constructor.
 */
public class LocalizedMoneyTableCellRenderer extends AbstractNumberTableCell {

    public LocalizedMoneyTableCellRenderer() {
        super();
    }

    @Override
    public javax.swing.CellEditor create() {
        return new LocalizedMoneyTableCellRenderer();
    }
}
