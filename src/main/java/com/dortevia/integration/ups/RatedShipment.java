package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The rate of one service for a shipment: the service code, the list total and any negotiated rates.
 */
public class RatedShipment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceCode;
    private String totalChargesMonetaryValue;
    private NegotiatedRates negotiatedRates;

    public RatedShipment(String serviceCode, String totalChargesMonetaryValue) {
        this.serviceCode = serviceCode;
        this.totalChargesMonetaryValue = totalChargesMonetaryValue;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTotalChargesMonetaryValue() {
        return totalChargesMonetaryValue;
    }

    public NegotiatedRates getNegotiatedRates() {
        return negotiatedRates;
    }
}
