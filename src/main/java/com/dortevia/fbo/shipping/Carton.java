package com.dortevia.fbo.shipping;

import java.io.Serializable;

/**
 * A carton of a shipment with the carrier's tracking number (null or empty until one is known).
 */
public class Carton implements Serializable {
    private static final long serialVersionUID = 5598302212708826571L;

    private int id;
    private String trackingNum;

    public Carton() {
    }

    public Carton(int id, String trackingNum) {
        this.id = id;
        this.trackingNum = trackingNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTrackingNum() {
        return trackingNum;
    }

    public void setTrackingNum(String trackingNum) {
        this.trackingNum = trackingNum;
    }
}
