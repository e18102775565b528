package com.dortevia.fbdata.payment;

import com.dortevia.fbdata.FBData;

/**
 * A payment method stored in a customer's wallet (a card on file): its display text and payment
 * method.
 */
public class WalletPaymentFpo implements FBData {
    private static final long serialVersionUID = -8468867835791911984L;

    private int id;
    private String display;
    private String info;
    private int paymentMethodId;

    @Override
    public int getId() {
        return id;
    }

    public String getDisplay() {
        return display;
    }

    public String getInfo() {
        return info;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }
}
