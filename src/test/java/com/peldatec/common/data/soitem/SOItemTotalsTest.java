/*
 * Checks a single sales order line built without an order: the price, quantity and adjustment sum,
 * the per-unit figures taken from it, tax with and without the taxable flag, and a percentage
 * discount line reporting its stored total.
 */
package com.peldatec.common.data.soitem;

import static org.junit.Assert.assertEquals;

import com.dortevia.sdk.constants.SOItemTypeConst;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import org.junit.Test;

/**
 * A sales order line's totals: unit price times quantity plus the line's adjustment, tax at the
 * line's rate when taxable, and the order's own total on a percentage discount.
 */
public class SOItemTotalsTest {

    private static SOItem item(String price, int qty, String adjust) {
        SOItem item = new SOItem(null);
        item.setUnitPrice(new Money(price));
        item.setQuantity(new Quantity(qty));
        item.setAdjustAmount(new Money(adjust));
        return item;
    }

    @Test
    public void lineTotalIsPriceTimesQuantityPlusAdjustment() {
        // 5.00 × 3 + 3.00 = 18.00; per unit that is 18.00 / 3 = 6.00, with an adjustment of 3.00 /
        // 3 = 1.00.
        SOItem item = item("5.00", 3, "3.00");
        assertEquals(new Money("18.00"), item.getTotalPrice());
        assertEquals(new Money("6.00"), item.getTotalUnitPrice());
        assertEquals(new Money("1.00"), item.getUnitAdjustAmount());
    }

    @Test
    public void taxIsAddedOnlyOnTaxableLines() {
        SOItem item = item("5.00", 3, "3.00");
        // A rate alone adds no tax. Once the line is taxable, tax is 10% of 18.00 = 1.80, and it
        // is in the total only when asked for (19.80 against 18.00).
        item.getSalesOrderItemFPO().setTaxRate(0.1);
        assertEquals(Money.moneyZero, item.getTaxAmount(false));
        item.setTaxableFlag(true);
        assertEquals(new Money("1.80"), item.getTaxAmount(false));
        assertEquals(new Money("19.80"), item.getTotalPrice(true, false));
        assertEquals(new Money("18.00"), item.getTotalPrice(false, false));
    }

    @Test
    public void percentageDiscountKeepsTheOrdersTotal() {
        SOItem item = item("0.00", 1, "0.00");
        item.setType(SOItemTypeConst.DISCOUNT_PERCENTAGE);
        // Price times quantity plus adjustment would give 0.00 here; the line reports the total
        // stored on its record instead.
        item.getSalesOrderItemFPO().setTotalPrice(new Money("-2.50"));
        assertEquals(new Money("-2.50"), item.getTotalPrice());
    }
}
