/*
 * Checks a point-of-sale checkout's money figures against an order whose subtotal, total and
 * currency rate are fixed by an anonymous subclass, so the order needs no lines. Each test adds
 * one earlier payment and then today's payment, and reads the tax, paid, committed and still-owed
 * figures in home or customer currency. The first test also checks that a cash payment is tracked,
 * and that it is dropped once removed.
 */
package com.peldatec.common.data.postransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dortevia.fbdata.accounting.PaymentMethod;
import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.sdk.constants.PaymentTypeConst;
import com.jdc.components.DefaultListItem;
import com.peldatec.common.data.so.SO;
import com.peldatec.util.Money;

import org.junit.Test;

/**
 * A checkout's totals: what is still owed is the order's total less the earlier payments and
 * today's; customer-currency figures are home amounts divided by the rate (a payment's own rate for
 * an earlier payment).
 */
public class POSTransactionTest {

    /**
     * The overrides make the order report these two totals whatever its lines hold. The rate set
     * on the order's record is the one the customer-currency totals divide by, as in 110.00 / 2 =
     * 55.00 below.
     */
    private static SO order(final String subTotal, final String total, double rate) {
        SO so = new SO(null) {
            @Override
            public Money getSubTotal() {
                return new Money(subTotal);
            }

            @Override
            public Money getTotalPrice() {
                return new Money(total);
            }
        };
        so.getSoFpo().setCurrencyRate(rate);
        return so;
    }

    private static POSTransactionFPO payment(String amount, double rate) {
        POSTransactionFPO payment = new POSTransactionFPO();
        payment.setAmount(new Money(amount));
        payment.setCurrencyRate(rate);
        return payment;
    }

    @Test
    public void differenceIsTotalLessEarlierAndTodaysPayments() {
        // Tax comes out as total less subtotal, 110.00 - 100.00 = 10.00. Committed is earlier plus
        // today's, 30.00 + 50.00 = 80.00. Still owed is 110.00 - 80.00 = 30.00.
        POSTransaction transaction = new POSTransaction(true, order("100.00", "110.00", 1), false);
        transaction.addPreviousTransaction(payment("30.00", 1), 0);
        PaymentMethod cash = new PaymentMethod();
        cash.setTypeId(PaymentTypeConst.CASH.getId());
        // A cash payment method is listed before today's payment is added, which sets up the cash
        // checks below.
        transaction.setItemTitles(new Object[] {new DefaultListItem(5, cash)});
        POSTransactionFPO today = payment("50.00", 1);
        transaction.addTransaction(today, 0);

        assertEquals(new Money("10.00"), transaction.getTax(false));
        assertEquals(new Money("50.00"), transaction.getTotalPaidNow(false));
        assertEquals(new Money("80.00"), transaction.getTotalCommitted(false));
        assertEquals(new Money("30.00"), transaction.getDifference(false));
        assertTrue(transaction.usedCash());
        assertSame(today, transaction.getCashTransaction());

        // Removing today's payment puts what is owed back to 110.00 - 30.00 = 80.00 and leaves no
        // cash payment.
        transaction.removeTransaction(0);
        assertEquals(new Money("80.00"), transaction.getDifference(false));
        assertFalse(transaction.usedCash());
    }

    @Test
    public void customerCurrencyFiguresAreDividedByTheRate() {
        // The order's rate is 2 and the earlier payment's is 1.5, so the total is 110.00 / 2 =
        // 55.00 and the earlier 30.00 / 1.5 = 20.00. Today's 40.00, whose own rate is 0, counts as
        // 40.00 / 2 = 20.00. Committed is then 40.00 and owed 55.00 - 40.00 = 15.00.
        POSTransaction transaction = new POSTransaction(true, order("100.00", "110.00", 2), false);
        transaction.addPreviousTransaction(payment("30.00", 1.5), 0);
        transaction.addTransaction(payment("40.00", 0), 0);

        assertEquals(new Money("55.00"), transaction.getTotal(true));
        assertEquals(new Money("40.00"), transaction.getTotalCommitted(true));
        assertEquals(new Money("15.00"), transaction.getDifference(true));
    }
}
