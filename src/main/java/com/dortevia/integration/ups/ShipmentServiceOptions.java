/*
 * Holds the whole-shipment Saturday delivery indicator as text, null until the setter stores it as
 * given.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The options of a whole shipment (Saturday delivery).
 */
public class ShipmentServiceOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    private String saturdayDeliveryIndicator;

    public void setSaturdayDeliveryIndicator(String saturdayDeliveryIndicator) {
        this.saturdayDeliveryIndicator = saturdayDeliveryIndicator;
    }
}
