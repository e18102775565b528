package com.peldatec.ui;

/**
 * Renders and edits {@code com.peldatec.util.LocalizedMoney} cells: right-aligned text, edited as text and
 * read back through the value's String constructor. Plain money values are shown in the currency of
 * the money locale when one is set.
 */
public class LocalizedMoneyTableCellRenderer extends AbstractNumberTableCell {

    // One locale for every table: the module showing an order sets its currency's locale.
    private static java.util.Locale moneyLocale;

    public LocalizedMoneyTableCellRenderer() {
        super();
    }

    /**
     * Shows plain money values as amounts of the locale's currency (null for the home currency).
     */
    public static void setMoneyLocale(java.util.Locale moneyLocale) {
        LocalizedMoneyTableCellRenderer.moneyLocale = moneyLocale;
    }

    @Override
    protected String format(Object value) {
        if (moneyLocale != null && value instanceof com.peldatec.util.Money
                && !(value instanceof com.peldatec.util.LocalizedMoney)) {
            java.math.BigDecimal amount = new java.math.BigDecimal(((com.peldatec.util.Money) value).toFullString());
            return new com.peldatec.util.LocalizedMoney(amount, moneyLocale).toString();
        }
        return super.format(value);
    }

    @Override
    public javax.swing.CellEditor create() {
        return new LocalizedMoneyTableCellRenderer();
    }
}
