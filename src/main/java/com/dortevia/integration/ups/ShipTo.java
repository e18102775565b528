/*
 * Holds the receiver's address by reference and null until set, so later changes to that Address
 * object also change this ship-to.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The receiver of a shipment: its address.
 */
public class ShipTo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Address address;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
