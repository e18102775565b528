/*
 * Holds one carton's service options as plain serializable fields that a UPS request is built
 * from. Each option is a reference or text that stays null until its setter is called, so a carton
 * carries only the options that were set. No setter checks or copies its argument.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The options of one carton: insured value, delivery confirmation, COD and shipper release.
 */
public class PackageServiceOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The insured amount is text inside PackageInsuredValue rather than a number, so nothing here
     * rounds it or checks its currency.
     */
    private PackageInsuredValue insuredValue;
    private DeliveryConfirmation deliveryConfirmation;
    private PSOCOD cod;
    private String shipperReleaseIndicator;

    public PackageInsuredValue getInsuredValue() {
        return insuredValue;
    }

    public void setInsuredValue(PackageInsuredValue insuredValue) {
        this.insuredValue = insuredValue;
    }

    public DeliveryConfirmation getDeliveryConfirmation() {
        return deliveryConfirmation;
    }

    public void setDeliveryConfirmation(DeliveryConfirmation deliveryConfirmation) {
        this.deliveryConfirmation = deliveryConfirmation;
    }

    public void setCOD(PSOCOD cod) {
        this.cod = cod;
    }

    public String getShipperReleaseIndicator() {
        return shipperReleaseIndicator;
    }

    public void setShipperReleaseIndicator(String shipperReleaseIndicator) {
        this.shipperReleaseIndicator = shipperReleaseIndicator;
    }
}
