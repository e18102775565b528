package com.peldatec.common.data.so;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dortevia.fbdata.accounts.Address;
import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.part.PartFPO;
import com.dortevia.fbdata.product.ProductFPO;
import com.dortevia.fbo.impl.TaxRateImpl;
import com.dortevia.fbo.impl.product.AssociatedPriceImpl;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.PartTypeConst;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.dortevia.sdk.constants.TaxRateTypeConst;
import com.dortevia.sdk.constants.UOMConst;
import com.dortevia.sdk.constants.accounts.AddressTypeConst;
import com.peldatec.common.data.part.ClientPart;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;
import com.peldatec.util.Quantity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import standin.server.StandInSession;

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

    /** Removing an unsaved line above a kit leaves the kit's items linked to their kit line. */
    @Test
    public void removingALineAboveAKitKeepsItsItemsOnTheKit() throws Exception {
        SO so = new SO(null);
        line(so, "1.00", 1);
        SOItem kit = line(so, "0.00", 1);
        kit.setType(SOItemTypeConst.KIT);
        line(so, "2.00", 2).setKitParentLinkRecord(kit);
        so.removeItem(1);
        assertSame(kit, so.getItemByID(so.getItem(2).getKitParentLink()));
    }

    /** A saved order's associated price line keeps its saved price, though the product's price changed, until the line above it changes. */
    @Test
    public void aSavedAssociatedPriceLineKeepsItsPriceUntilALineAboveChanges() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList();
            AssociatedPriceImpl deposit = depositOf(session, product(session, "WIDGET"), "7.50");
            SO so = new SO(session.eveManager, true);
            so.addItem(deposit.getProductID(), new Quantity(4));
            SOItem line = so.createSOItem();
            line.setAssocPriceType(deposit.getAssocPriceTypeID());
            so.addItem(line);
            int soId = so.save(false, null, false).getSoFpo().getId();
            deposit.setPrice(new Money("9.50"));
            EVEvent request = session.eveManager.createRequest("Pricing Rule", "saveAssocPrice");
            request.addObject("assocPrice", deposit);
            session.eveManager.sendAndWait(request);

            SO loaded = SO.loadSO(soId, null, session.eveManager, null);
            loaded.updateItems();
            assertEquals(new Money("30.00"), loaded.getItem(2).getTotalPrice());
            loaded.getItem(1).setQuantity(new Quantity(5));
            loaded.updateItems();
            assertEquals(new Money("47.50"), loaded.getItem(2).getTotalPrice());
        }
    }

    /** An associated price line takes a credit return's price off, as the return's own total is. */
    @Test
    public void anAssociatedPriceLineTakesACreditReturnsPriceOff() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList();
            AssociatedPriceImpl deposit = depositOf(session, product(session, "WIDGET"), "7.50");
            SO so = new SO(session.eveManager, true);
            so.addItem(deposit.getProductID(), new Quantity(2));
            so.addItem(deposit.getProductID(), Quantity.quantityOne);
            so.getItem(2).setType(SOItemTypeConst.CREDIT_RETURN);
            SOItem line = so.createSOItem();
            line.setAssocPriceType(deposit.getAssocPriceTypeID());
            so.addItem(line);
            assertEquals(new Money("7.50"), line.getTotalPrice());
        }
    }

    /** A flat rate's tax line adds the rate's amount, a percentage rate's its share of the line before it, also once saved and loaded. */
    @Test
    public void taxRateLinesAddTheirAmountToTheOrder() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList();
            int bagFee = taxRate(session, "Bag Fee", TaxRateTypeConst.FLAT_RATE, 0, "1.50");
            int stateTax = taxRate(session, "State Tax", TaxRateTypeConst.PERCENTAGE, 0.0825, "0.00");
            session.eveManager.getCacheFBData().forceUpdate(CacheListTypeConst.TAX.getId());
            SO so = new SO(session.eveManager, true);
            line(so, "30.00", 2);
            for (int rate : new int[] {stateTax, bagFee}) {
                SOItem tax = so.createSOItem();
                tax.setTaxRate(rate);
                so.addItem(tax);
            }
            assertEquals(new Money("4.95"), so.getItem(2).getTotalPrice());
            assertEquals(new Money("1.50"), so.getItem(3).getTotalPrice());
            assertEquals(new Money("66.45"), so.getTotalPrice());

            SO loaded = SO.loadSO(so.save(false, null, false).getSoFpo().getId(), null, session.eveManager, null);
            assertEquals(new Money("4.95"), loaded.getItem(2).getTotalPrice());
            assertEquals(new Money("66.45"), loaded.getSoFpo().getTotalPrice());
        }
    }

    /** A new active tax rate of this type, rate (a fraction) and flat amount, as saved; its ID. */
    private static int taxRate(StandInSession session, String name, TaxRateTypeConst type, double rate, String amount) {
        TaxRateImpl taxRate = new TaxRateImpl();
        taxRate.setName(name);
        taxRate.setActiveFlag(true);
        taxRate.setType(type.getId());
        taxRate.setRate(rate);
        taxRate.setUnitCost(new Money(amount));
        EVEvent request = session.eveManager.createRequest("Tax Rate", "updateTaxRate");
        request.addObject("taxRate", taxRate);
        return ((TaxRateImpl) session.eveManager.sendAndWait(request).getObject("taxRate")).getID();
    }

    /** A product of a new inventory part in Each at 5.00; its ID. */
    private static int product(StandInSession session, String num) {
        PartFPO part = new PartFPO();
        part.setNum(num);
        part.setDescription(num);
        part.setTypeId(PartTypeConst.INVENTORY.getId());
        part.setUomId(UOMConst.EACH.getId());
        ClientPart clientPart = new ClientPart();
        clientPart.setPartFpo(part);
        EVEvent request = session.eveManager.createRequest("Part", "updatePart");
        clientPart.save(request);
        clientPart.load(session.eveManager.sendAndWait(request));
        ProductFPO product = new ProductFPO();
        product.setNum(num);
        product.setActiveFlag(true);
        product.setUomId(UOMConst.EACH.getId());
        product.setPrice(new Money("5.00"));
        request = session.eveManager.createRequest("Product", "updateProduct");
        request.addObject("Product", product);
        request.add("Part ID", clientPart.getId());
        return ((ProductFPO) session.eveManager.sendAndWait(request).getObject("Product")).getId();
    }

    /** A new Deposit associated price type and the product's price of it, as saved. */
    private static AssociatedPriceImpl depositOf(StandInSession session, int productId, String price) {
        AssociatedPriceImpl deposit = new AssociatedPriceImpl();
        deposit.setAssocPriceTypeName("Deposit");
        EVEvent request = session.eveManager.createRequest("Pricing Rule", "saveAssocPriceType");
        request.addObject("assocPriceType", deposit);
        deposit = (AssociatedPriceImpl) session.eveManager.sendAndWait(request).getObject("assocPriceType");
        deposit.setProductID(productId);
        deposit.setPrice(new Money(price));
        request = session.eveManager.createRequest("Pricing Rule", "saveAssocPrice");
        request.addObject("assocPrice", deposit);
        return (AssociatedPriceImpl) session.eveManager.sendAndWait(request).getObject("assocPrice");
    }
}
