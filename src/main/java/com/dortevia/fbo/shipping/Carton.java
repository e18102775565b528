package com.dortevia.fbo.shipping;

import java.io.Serializable;

/**
 * A carton of a shipment with the carrier's tracking number (null or empty until one is known).
 */
public class Carton implements Serializable {
    private static final long serialVersionUID = 5598302212708826571L;

    private String trackingNum;

    public String getTrackingNum() {
        return trackingNum;
    }
}
