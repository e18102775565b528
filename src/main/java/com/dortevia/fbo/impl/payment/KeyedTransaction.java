package com.dortevia.fbo.impl.payment;

/**
 * A card transaction whose card number was keyed in (or swiped) at the checkout, rather than
 * taken from a stored profile.
 */
public class KeyedTransaction extends PaymentTransaction {

    private static final long serialVersionUID = 1L;
}
