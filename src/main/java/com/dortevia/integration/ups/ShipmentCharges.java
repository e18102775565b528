/*
 * Keeps the shipment's total charge as text, null until set, with no currency and no parsing, so
 * any arithmetic on it is left to the reader.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The charges of a confirmed shipment.
 */
public class ShipmentCharges implements Serializable {
    private static final long serialVersionUID = 1L;

    private String totalMonetaryValue;

    public String getTotalMonetaryValue() {
        return totalMonetaryValue;
    }

    public void setTotalMonetaryValue(String totalMonetaryValue) {
        this.totalMonetaryValue = totalMonetaryValue;
    }
}
