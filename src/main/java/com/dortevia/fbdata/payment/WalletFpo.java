package com.dortevia.fbdata.payment;

import com.dortevia.fbdata.FBData;

/**
 * A customer's wallet at the payment gateway: the holder of the customer's stored cards.
 */
public class WalletFpo implements FBData {

    private static final long serialVersionUID = 1L;

    private int id;

    @Override
    public int getId() {
        return id;
    }
}
