/*
 * Exercises Discount saving and its checks, DiscountManager's listing, editing and deleting, and
 * the taxable flag a discount gives to sales order lines. Each test opens an admin StandInSession
 * in try-with-resources, so the session is closed even when an assertion fails. Requests go
 * through session.eveManager to the session's server.
 */
package com.peldatec.common.data.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.customer.CustomerFPO;
import com.dortevia.fbdata.sales.DiscountFPO;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.dortevia.sdk.constants.ItemAdjustTypeConst;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Percent;

import java.util.List;

import org.junit.Test;

import standin.server.StandInSession;

/**
 * The discount jobs (create, list, edit, delete) as the Discount module runs them, against the
 * stand-in; an order's discount line is taxable as its discount is.
 */
public class DiscountManagerTest {

    @Test
    public void createsListsEditsAndDeletes() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            // The DISCOUNT cache list is registered first so that, after the delete below, the
            // client's cached list can be checked to hold only the remaining discount.
            session.eveManager.getCacheFBData().registerList(CacheListTypeConst.DISCOUNT, "Discount", "getListDiscount");
            // A percentage discount passes a null amount and the percent 10; the amount discount
            // below passes 5 and Percent.percentZero instead.
            Discount tenPercent = new Discount(session.eveManager, "Ten off", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("10"));
            assertTrue(tenPercent.save());
            Discount fiveDollars = new Discount(session.eveManager, "Five dollars", ItemAdjustTypeConst.AMOUNT.getId(), new Money(5), Percent.percentZero);
            // This discount is inactive, so the manager's default list leaves it out: one row,
            // then two once setShowAll(true) is on.
            fiveDollars.setActiveFlag(false);
            assertTrue(fiveDollars.save());
            // as the kit item wizard's Discount step asks for one
            EVEvent asked = session.eveManager.createRequest("Discount", "getDiscountObject");
            asked.add("keyDiscountID", tenPercent.getID());
            // The reply holds an object of the other Discount class under keyDiscount, hence the
            // fully qualified cast; its name shows the saved discount is found by ID.
            assertEquals("Ten off", ((com.dortevia.fbo.Discount) session.eveManager.sendAndWait(asked).getObject("keyDiscount")).getName());

            DiscountManager manager = new DiscountManager(session.eveManager);
            assertEquals(1, manager.getRowData().size());
            manager.setShowAll(true);
            assertEquals(2, manager.getRowData().size());

            Discount edited = manager.get(tenPercent.getID());
            edited.setDescription("Loyal customers");
            assertTrue(edited.save());
            // A second manager reads the discount again, so the new description shows the edit was
            // saved and not only set on the object in memory.
            assertEquals("Loyal customers", new DiscountManager(session.eveManager).get(tenPercent.getID()).getDescription());

            // After the delete, the first manager's rows and the cached DISCOUNT list both hold
            // only Ten off.
            assertTrue(manager.delete(fiveDollars.getID()));
            assertEquals(1, manager.getRowData().size());
            List<DiscountFPO> cached = session.eveManager.getCacheFBData().getList(CacheListTypeConst.DISCOUNT);
            assertEquals(1, cached.size());
            assertEquals("Ten off", cached.get(0).getName());
        }
    }

    @Test
    public void refusesDuplicateNamesBadValuesAndDeletingWhatIsGone() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            assertTrue(new Discount(session.eveManager, "Ten off", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("10")).save());
            // Names clash regardless of case: "ten off" is refused beside "Ten off", and the
            // message repeats the name as typed.
            Discount duplicate = new Discount(session.eveManager, "ten off", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("5"));
            assertFalse(duplicate.save());
            assertTrue(duplicate.getErrorMessage(), duplicate.getErrorMessage().contains("There is already a discount named ten off."));
            Discount tooMuch = new Discount(session.eveManager, "Too much", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("150"));
            // A percentage of 150 is refused with the percentage message.
            assertFalse(tooMuch.save());
            assertTrue(tooMuch.getErrorMessage().contains("Please enter a valid discount percentage"));
            DiscountManager manager = new DiscountManager(session.eveManager);
            // Deleting an ID that was never saved fails and leaves a message instead of throwing.
            assertFalse(manager.delete(99));
            assertTrue(manager.getErrorMessage().contains("The discount no longer exists."));
        }
    }

    /** The Discount button's line takes its discount's Taxable setting; a tax-exempt customer's order taxes none. */
    @Test
    public void aDiscountLineIsTaxableAsItsDiscountIs() throws Exception {
        try (StandInSession session = StandInSession.admin()) {
            session.eveManager.getCacheFBData().registerList();
            Discount taxed = new Discount(session.eveManager, "Taxed", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("10"));
            taxed.setTaxableFlag(true);
            assertTrue(taxed.save());
            Discount untaxed = new Discount(session.eveManager, "Ten off", ItemAdjustTypeConst.PERCENTAGE.getId(), null, new Percent("10"));
            assertTrue(untaxed.save());
            SO so = new SO(session.eveManager);
            SOItem taxedLine = so.createSOItem();
            // setDiscount takes the discount's ID, and the line copies its taxable flag from the
            // saved discount.
            taxedLine.setDiscount(taxed.getID(), null);
            so.addItem(taxedLine);
            SOItem untaxedLine = so.createSOItem();
            untaxedLine.setDiscount(untaxed.getID(), null);
            so.addItem(untaxedLine);
            assertTrue(taxedLine.getSalesOrderItemFPO().isTaxableFlag());
            assertFalse(untaxedLine.getSalesOrderItemFPO().isTaxableFlag());

            CustomerFPO exempt = new CustomerFPO();
            exempt.setTaxExempt(true);
            // An exempt customer clears the flag on every line. A customer without the exemption
            // restores each line to its discount's setting, so the untaxed line stays false.
            so.setCustomerID(exempt, true, false, null);
            assertFalse(taxedLine.getSalesOrderItemFPO().isTaxableFlag());
            so.setCustomerID(new CustomerFPO(), true, false, null);
            assertTrue(taxedLine.getSalesOrderItemFPO().isTaxableFlag());
            assertFalse(untaxedLine.getSalesOrderItemFPO().isTaxableFlag());
        }
    }
}
