package com.peldatec.eve.modules.logic.payment.data;

/**
 * Features a payment gateway can offer beyond taking card payments.
 */
public enum PaymentGatewayFeatureConst {
    CARD_ON_FILE("Card on File"),
    WALLET("Wallet");

    private final String name;

    PaymentGatewayFeatureConst(String name) {
        this.name = name;
    }

    /**
     * @return the feature's name as the gateway setup shows it.
     */
    public String getName() {
        return name;
    }
}
