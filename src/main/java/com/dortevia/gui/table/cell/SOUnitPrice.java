package com.dortevia.gui.table.cell;

import com.peldatec.util.Money;

/**
 * The unit price shown in a sales order item cell: the price, the list price it came from, the
 * price with tax, and the item's type (which decides how the cell shows it). Prices sort by amount.
 */
public interface SOUnitPrice extends Comparable<Object> {

    Money getUnitPrice();

    Money getUnitPriceWithTax();

    Money getListPrice();

    int getTypeID();
}
