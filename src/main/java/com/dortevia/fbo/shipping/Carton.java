package com.dortevia.fbo.shipping;

import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * A carton of a shipment: its number within the shipment, its freight weight and the carrier's
 * tracking number (null or empty until one is known).
 */
public class Carton implements Serializable {
    private static final long serialVersionUID = 5598302212708826571L;

    private int id;
    private int cartonNumber;
    private Quantity freightWeight;
    private String freightWeightUOM;
    private String trackingNum;

    public int getID() {
        return id;
    }

    public int getCartonNumber() {
        return cartonNumber;
    }

    public Quantity getFreightWeight() {
        return freightWeight;
    }

    /**
     * The code of the unit the freight weight is in.
     */
    public String getFreightWeightUOM() {
        return freightWeightUOM;
    }

    public String getTrackingNum() {
        return trackingNum;
    }
}
