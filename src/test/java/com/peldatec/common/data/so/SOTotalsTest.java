package com.peldatec.common.data.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * A sales order's totals: the sum of its lines, a subtotal line totalling the lines above it, a
 * percentage discount taking its share off the line above it, and the lines' tax added; removing
 * a line renumbers the lines after it; a kit line moves with its items.
 */
public class SOTotalsTest {

    private static SOItem line(SO so, String price, int qty) throws Exception {
        SOItem item = so.createSOItem();
        item.setUnitPrice(new Money(price));
        item.setQuantity(new Quantity(qty));
        so.addItem(item);
        return item;
    }

    @Test
    public void orderTotalsSumTheLinesWithSubtotalAndPercentageDiscount() throws Exception {
        SO so = new SO(null);
        SOItem taxed = line(so, "5.00", 3);
        taxed.getSalesOrderItemFPO().setTaxRate(0.1);
        taxed.setTaxableFlag(true);
        line(so, "2.00", 5);
        SOItem subtotal = so.createSOItem();
        subtotal.setSubtotalName("Subtotal");
        so.addItem(subtotal);
        SOItem discount = so.createSOItem();
        discount.setType(SOItemTypeConst.DISCOUNT_PERCENTAGE);
        discount.getSalesOrderItemFPO().setAdjustPercentage(new Percent(0.1));
        discount.setQuantity(Quantity.quantityOne);
        so.addItem(discount);

        assertEquals(new Money("22.50"), so.getSubTotal());
        assertEquals(new Money("25.00"), subtotal.getTotalPrice());
        assertEquals(new Money("-2.50"), discount.getTotalPrice());
        assertEquals(new Money("1.50"), so.getTotalTax());
        assertEquals(new Money("24.00"), so.getTotalPrice());

        so.removeItem(2);
        assertEquals(3, so.getNumItems());
        assertSame(discount, so.getItemByID(3));
        assertEquals(new Money("13.50"), so.getSubTotal());
    }

    /** Two percentage discounts under one line (the later one added directly under it) each take their share of that line. */
    @Test
    public void stackedPercentageDiscountsTakeTheirShareOfTheLineTheyAreUnder() throws Exception {
        SO so = new SO(null);
        line(so, "8.00", 1);
        for (String percentage : new String[] {"5", "10"}) {
            SOItem discount = so.createSOItem();
            discount.setType(SOItemTypeConst.DISCOUNT_PERCENTAGE);
            discount.getSalesOrderItemFPO().setAdjustPercentage(new Percent(percentage));
            discount.setQuantity(Quantity.quantityOne);
            so.addItem(discount);
        }
        assertEquals(new Money("-0.40"), so.getItem(2).getTotalPrice());
        assertEquals(new Money("-0.80"), so.getItem(3).getTotalPrice());
        assertEquals(new Money("6.80"), so.getTotalPrice());
    }

    @Test
    public void aCustomerWithItsMainOfficeOnlyIsBilledAndShippedThere() {
        SO so = new SO(null);
        CustomerFPO customer = new CustomerFPO();
        customer.setId(4);
        Address main = new Address(AddressTypeConst.MAIN_OFFICE);
        main.setStreet("1 Dock Road");
        so.setCustomerID(customer, false, false, new ArrayList<>(Arrays.asList(main)));
        assertEquals("1 Dock Road", so.getBillTo().getStreet());
        assertEquals("1 Dock Road", so.getShipTo().getStreet());
    }

    /** SalesPoint's and Sales Order's Move Down / Move Up: a kit line moves whole, past a whole kit; a kit's item within its kit. */
    @Test
    public void aKitLineMovesWithItsItems() throws Exception {
        SO so = new SO(null);
        SOItem first = line(so, "1.00", 1);
        SOItem kit = line(so, "0.00", 1);
        kit.setType(SOItemTypeConst.KIT);
        line(so, "2.00", 2).setKitParentLinkRecord(kit);
        line(so, "3.00", 1).setKitParentLinkRecord(kit);
        SOItem last = line(so, "4.00", 1);

        assertEquals(3, so.moveLineItem(2, 3));
        assertSame(last, so.getItem(2));
        assertEquals(2, so.getLinkedSOItems(kit.getBestID()).size());
        assertSame(kit, so.getItemByID(so.getItem(5).getKitParentLink()));
        assertEquals(3, so.moveLineItem(3, 4));
        assertEquals(2, so.moveLineItem(3, 2));
        assertSame(last, so.getItem(5));
        // a line moved up past a kit lands above its kit line
        assertEquals(2, so.moveLineItem(5, 4));
        assertSame(first, so.getItem(1));
        assertEquals(2, so.getLinkedSOItems(3).size());

        // a kit's item moves among its kit's items only: not above its kit line nor below its last item
        line(so, "5.00", 1);
        SOItem item = so.getItem(4);
        assertEquals(5, so.moveLineItem(4, 5));
        assertEquals(5, so.moveLineItem(5, 6));
        assertEquals(4, so.moveLineItem(5, 4));
        assertEquals(4, so.moveLineItem(4, 3));
        assertSame(item, so.getItem(4));
        assertSame(kit, so.getItem(3));
    }
}
