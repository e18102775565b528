package com.peldatec.ui;

/**
 * Renders and edits {@code com.peldatec.util.Percent} cells: right-aligned text, edited as text and
 * read back through the value's String constructor.
 */
public class PercentTableCellRenderer extends AbstractNumberTableCell {

    public PercentTableCellRenderer() {
        super();
    }

    @Override
    public javax.swing.CellEditor create() {
        return new PercentTableCellRenderer();
    }
}
