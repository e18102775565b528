/*
 * Pairs the list total of a confirmed shipment with its negotiated rates; both are held by
 * reference and stay null until set.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The quote UPS returns on a shipment confirm: the charges and any negotiated rates.
 */
public class ShipmentConfirmResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private ShipmentCharges shipmentCharges;
    /**
     * Null when no negotiated rates were set, and then the list total in shipmentCharges is the
     * only charge this answer holds.
     */
    private NegotiatedRates negotiatedRates;

    public ShipmentCharges getShipmentCharges() {
        return shipmentCharges;
    }

    public void setShipmentCharges(ShipmentCharges shipmentCharges) {
        this.shipmentCharges = shipmentCharges;
    }

    public NegotiatedRates getNegotiatedRates() {
        return negotiatedRates;
    }

    public void setNegotiatedRates(NegotiatedRates negotiatedRates) {
        this.negotiatedRates = negotiatedRates;
    }
}
