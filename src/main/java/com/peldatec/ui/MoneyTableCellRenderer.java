package com.peldatec.ui;

/**
 * Renders and edits {@code com.peldatec.util.Money} cells: right-aligned text, edited as text and
 * read back through the value's String constructor.
 */
public class MoneyTableCellRenderer extends AbstractNumberTableCell {

    public MoneyTableCellRenderer() {
        super();
    }

    @Override
    public javax.swing.CellEditor create() {
        return new MoneyTableCellRenderer();
    }
}
