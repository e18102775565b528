package com.dortevia.fbdata.payment;

import com.dortevia.fbdata.FBData;

/**
 * A customer's wallet at the payment gateway: the holder of the customer's stored cards.
 */
public class WalletFpo implements FBData {

    private static final long serialVersionUID = 1L;

    private int id;
    private int customerId;

    public WalletFpo() {
    }

    /** The wallet the gateway keeps for that customer (the order's customer it took a card from). */
    public WalletFpo(int customerId) {
        this.customerId = customerId;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }
}
