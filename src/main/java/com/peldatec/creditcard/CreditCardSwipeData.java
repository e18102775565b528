package com.peldatec.creditcard;

/**
 * What a card reader's swipe gives: the card number, the expiry month (1 to 12) and four-digit
 * year, and the cardholder's first and last name.
 */
public class CreditCardSwipeData {

    private final String creditCardNumber;
    private final int expMonth;
    private final int expYear;
    private final String nameFirst;
    private final String nameLast;

    public CreditCardSwipeData(String creditCardNumber, int expMonth, int expYear, String nameFirst, String nameLast) {
        this.creditCardNumber = creditCardNumber;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.nameFirst = nameFirst;
        this.nameLast = nameLast;
    }

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public String getNameLast() {
        return nameLast;
    }
}
