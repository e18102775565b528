/*
 * Checks two card payment behaviours: a raw swipe string parsed into card number, expiry year and
 * month, and first and last name; and a call to processCreditCard on a new RunPaymentsGateway that
 * must throw an FBException saying it is not connected instead of returning. Each test builds its
 * own objects, so they share no state and can run in any order.
 */
package com.peldatec.client.modules.postransaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortevia.fbo.impl.payment.CreditCard;
import com.dortevia.fbo.impl.payment.KeyedTransaction;
import com.dortevia.sdk.constants.payment.PaymentProcessingTypeConst;
import com.peldatec.common.exceptions.FBException;
import com.peldatec.creditcard.CreditCardSwipeData;
import com.peldatec.creditcard.UtilCreditCard;
import com.peldatec.eve.modules.logic.payment.RunPaymentsGateway;
import com.peldatec.util.Money;

import org.junit.Test;

/**
 * The rules card payments rest on: a swiped card fills the number, expiry and name; a gateway
 * charges no card and refuses the payment.
 */
public class CardPaymentRulesTest {

    @Test
    public void swipeGivesNumberExpiryAndName() {
        // getSwipeData takes the whole string with both track sections and returns one
        // CreditCardSwipeData, which the assertions below read field by field.
        CreditCardSwipeData data = UtilCreditCard.getSwipeData(
                "%B4111111111111111^DOE/JANE^2712101000000000?;4111111111111111=27121010000000000000?");
        assertEquals("4111111111111111", data.getCreditCardNumber());
        // The year is expected as four digits, 2027, with the month, 12, in its own getter.
        assertEquals(2027, data.getExpYear());
        assertEquals(12, data.getExpMonth());
        // The name is split across two getters: JANE comes back as the first name and DOE as the
        // last.
        assertEquals("JANE", data.getNameFirst());
        assertEquals("DOE", data.getNameLast());
    }

    @Test
    public void gatewayRefusesCardPayment() {
        // The transaction carries an amount of 10.00 and a card with number, month 12 and year
        // 2027, so the call reaches the gateway with both set.
        KeyedTransaction transaction = new KeyedTransaction();
        transaction.setAmount(new Money("10.00"));
        transaction.setCreditCard(new CreditCard("4111111111111111", 12, 2027));
        try {
            // The three null arguments and the AUTHORIZATION type are passed as they are; only the
            // exception thrown is checked.
            new RunPaymentsGateway().processCreditCard(transaction, null, null, PaymentProcessingTypeConst.AUTHORIZATION, null);
            // This line is reached only if processCreditCard returns normally, which the test
            // counts as a charge.
            fail("the card was charged");
        } catch (FBException e) {
            // The message is also the assertion text, so a failure shows the message that did come
            // back.
            assertTrue(e.getMessage(), e.getMessage().contains("not connected"));
        }
    }
}
