package com.peldatec.common.data.poitem;

import static org.junit.Assert.assertEquals;

import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import org.junit.Test;

/**
 * A purchase order line's totals: unit cost times quantity, tax on the rounded total, and the tax
 * added when the order's totals include it.
 */
public class POItemTotalsTest {

    @Test
    public void totalIsCostTimesQuantityWithTaxWhenIncluded() {
        POItem item = new POItem();
        item.getPoItemFPO().setUnitCost(new Money("2.50"));
        item.getPoItemFPO().setTaxRate(0.07);
        item.setQuantity(new Quantity(4));
        item.recalculateTotals();
        assertEquals(new Money("10.00"), item.getPoItemFPO().getTotalCost());
        assertEquals(new Money("0.70"), item.getTaxAmount());
        assertEquals(new Money("10.70"), item.getTotalCost(true).round());
        assertEquals(new Money("10.00"), item.getTotalCost(false).round());
    }

    /** Without vendor cost rules a new quantity still sets the line's total cost. */
    @Test
    public void newQuantityWithoutCostRulesSetsTheTotal() {
        POItem item = new POItem();
        item.getPoItemFPO().setUnitCost(new Money("2.50"));
        item.setQuantity(new Quantity(4));
        item.setQuantity(new Quantity(6));
        assertEquals(new Money("15.00"), item.getPoItemFPO().getTotalCost());
    }
}
