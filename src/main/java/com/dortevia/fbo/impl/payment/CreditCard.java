package com.dortevia.fbo.impl.payment;

import java.io.Serializable;

/**
 * The card of a card transaction: its number and its expiry month (1 to 12) and year.
 */
public class CreditCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String number;
    private final int expMonth;
    private final int expYear;

    public CreditCard(String number, int expMonth, int expYear) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
    }
}
