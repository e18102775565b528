/*
 * Checks that a card refund step lists only the customer's orders paid with the given card number
 * and, once an order is selected, the payments made with that card. Each test gets its own session
 * in setUp, which closes in tearDown. The helpers create a customer and then orders paid through
 * the sales order module's POS transaction update, so the step reads saved data. Building the
 * step, showing it and selecting a row all run through session.onSwing.
 */
package com.peldatec.common.swing.pos.wizards.checkout;

import static org.junit.Assert.assertEquals;

import com.dortevia.fbdata.sales.POSTransactionFPO;
import com.dortevia.sdk.constants.SOItemTypeConst;
import com.jdc.components.JTable2;
import com.peldatec.client.modules.Components;
import com.peldatec.common.data.customer.NewCustomerManager;
import com.peldatec.common.data.so.SO;
import com.peldatec.common.data.soitem.SOItem;
import com.peldatec.eve.event.EVEvent;
import com.peldatec.util.Money;
import com.peldatec.util.Quantity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.server.StandInSession;

/**
 * A card refund's step lists the customer's orders paid with the card and their payments with it.
 */
public class CreditRefundStepTest {

    /** The system's own Credit Card payment method (the third the stand-in lists). */
    private static final int CREDIT_CARD = 3;

    /**
     * Opened in setUp and closed in tearDown; every helper, request and step in a test uses its
     * eveManager.
     */
    private StandInSession session;

    @Before
    public void setUp() throws Exception {
        session = StandInSession.admin();
        // The cached lists are registered before any test code runs, so the cache is ready when a
        // step is built.
        session.eveManager.getCacheFBData().registerList();
    }

    @After
    public void tearDown() throws Exception {
        session.close();
    }

    @Test
    public void listsTheOrdersPaidWithTheCard() throws Exception {
        int acme = customer("Acme");
        // Both orders belong to the same customer but are paid with different cards; the step
        // below searches only the first card, so the second order must not appear.
        String paidOrder = payByCard(acme, "4111111111111111");
        payByCard(acme, "5555555555554444");

        // A one-element array lets the lambda run on the Swing thread hand the step back to the
        // test thread.
        CreditRefundStep[] step = new CreditRefundStep[1];
        session.onSwing(() -> {
            step[0] = new CreditRefundStep(session.eveManager, "4111111111111111", "Acme", new Money("10.00"));
            step[0].onShow();
        });
        JTable2 orders = Components.named(step[0], "POSCheckoutRefundSalesOrderstbl");
        JTable2 payments = Components.named(step[0], "POSCheckoutRefundlPaymentstbl");
        // There is one row, the order paid with the searched card, and its first column is the
        // order number that payByCard returned.
        assertEquals(1, orders.getRowCount());
        assertEquals(paidOrder, orders.getValueAt(0, 0));
        session.onSwing(() -> {
            orders.setRowSelectionInterval(0, 0);
            // Selecting row 0 and then refreshing loads that order's payments into the payments
            // table.
            step[0].refreshPaymentsTable();
        });
        assertEquals(1, payments.getRowCount());
        // This is the info text payByCard wrote, the type followed by the last four digits of the
        // card number.
        assertEquals("Visa - 1111", payments.getValueAt(0, 0));

        session.onSwing(() -> {
            // A card number that no order was paid with leaves the orders table empty.
            step[0] = new CreditRefundStep(session.eveManager, "4000000000000002", "Acme", new Money("10.00"));
            step[0].onShow();
        });
        assertEquals(0, ((JTable2) Components.named(step[0], "POSCheckoutRefundSalesOrderstbl")).getRowCount());
    }

    /**
     * Creates and saves a customer with a default address, in the same call order as a
     * new-customer save, and returns the ID the save gave it.
     */
    private int customer(String name) throws Exception {
        NewCustomerManager customer = new NewCustomerManager(session.eveManager);
        customer.getCustomer().setName(name);
        customer.getDefaultAddress().setStreet("1 Main St");
        customer.isNameUnique(name, "", 0);
        customer.onFinishInCustomer();
        return customer.getID();
    }

    /** An issued 40.00 order of the customer, paid by card as the checkout's card step records it (number kept). */
    private String payByCard(int customerId, String cardNumber) throws Exception {
        SO so = new SO(session.eveManager, true);
        so.setCustomerId(customerId);
        SOItem line = so.createSOItem();
        line.setType(SOItemTypeConst.MISC_SALE);
        line.getSalesOrderItemFPO().setDescription("Service");
        line.setUnitPrice(new Money("40.00"));
        line.setQuantity(Quantity.quantityOne);
        so.addItem(line);
        // save returns the saved order, which replaces the local one, so the ID and number below
        // are read from the stored copy.
        so = so.save(true, null, false);
        POSTransactionFPO payment = new POSTransactionFPO();
        payment.setSoId(so.getSoFpo().getId());
        payment.setAmount(new Money("40.00"));
        payment.setPaymentMethodId(CREDIT_CARD);
        payment.setReference(cardNumber);
        // Info is built from the last four characters of the card number: a number ending 1111
        // gives "Visa - 1111", the text the payments table shows.
        payment.setInfo("Visa - " + cardNumber.substring(cardNumber.length() - 4));
        EVEvent request = session.eveManager.createRequest("Sales Order", "updatePOSTransactions");
        // The payment is sent as a one-item list, so exactly one POS transaction is recorded
        // against the order.
        request.addList("postransacations", Collections.singletonList(payment));
        session.eveManager.sendAndWait(request);
        return so.getNum();
    }
}
