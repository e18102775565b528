package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The account's negotiated total of a rated shipment.
 */
public class NegotiatedRates implements Serializable {
    private static final long serialVersionUID = 1L;

    private String grandTotalMonetaryValue;

    public String getGrandTotalMonetaryValue() {
        return grandTotalMonetaryValue;
    }
}
