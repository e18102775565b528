package com.dortevia.sdk.constants.payment;

import com.dortevia.sdk.constants.FBConst;

/**
 * What a card payment does: take the money, only authorize it, or give it back.
 */
public enum PaymentProcessingTypeConst implements FBConst {
    SALE(10, "Sale"),
    AUTHORIZATION(20, "Authorization"),
    REFUND(30, "Refund");

    private final int id;
    private final String name;

    PaymentProcessingTypeConst(int id, String name) {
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
