/*
 * Lists the payment methods allowed on an invoice payment link, each with an ID and a display name
 * that toString also returns.
 */
package com.dortevia.sdk.constants.payment;

import com.dortevia.sdk.constants.FBConst;

/**
 * The payment methods a customer may pay an invoice payment link with.
 */
public enum FishbowlPaymentsInvoicePaymentTypeConst implements FBConst {
    /**
     * CARD_AND_ACH is a kind of its own, separate from CARD and ACH. There is no ID lookup here,
     * so mapping an ID back needs a scan of values().
     */
    CARD_AND_ACH(10, "Card and ACH"),
    CARD(20, "Card"),
    ACH(30, "ACH");

    private final int id;
    private final String name;

    FishbowlPaymentsInvoicePaymentTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
