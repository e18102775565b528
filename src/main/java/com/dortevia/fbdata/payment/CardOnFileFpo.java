package com.dortevia.fbdata.payment;

/**
 * The older name of {@link WalletPaymentFpo}: a customer's stored card. It adds nothing, so a
 * stored card of this type can be handed to code written against either name.
 */
public class CardOnFileFpo extends WalletPaymentFpo {
    private static final long serialVersionUID = 7129508364511238741L;
}
