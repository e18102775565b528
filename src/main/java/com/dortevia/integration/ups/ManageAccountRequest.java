package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A request to add a shipper account to an integration already registered.
 */
public class ManageAccountRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private ShipperAccount shipperAccount;

    public ShipperAccount getShipperAccount() {
        return shipperAccount;
    }

    public void setShipperAccount(ShipperAccount shipperAccount) {
        this.shipperAccount = shipperAccount;
    }
}
