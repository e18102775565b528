/*
 * Holds one shipment search row whose values come only from the constructor, as the class has no
 * setters; shipToNum is not a constructor parameter, so in this class it stays null.
 */
package com.dortevia.fbdata.warehouse;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the shipment search.
 */
public class ShipSearch implements FBData {
    private static final long serialVersionUID = -2533718374891187679L;

    private int id;
    private String carrier;
    private Date dateScheduled;
    /**
     * Null is accepted; the constructor stores whatever date it gets without checks.
     */
    private Date dateShipped;
    private String orderNum;
    private String orderType;
    private String shipNum;
    private String shipTo;
    private String shipToNum;
    private String status;

    /**
     * Parameters run shipNum, status, orderType, orderNum, shipTo, carrier and then the two dates,
     * which differs from the field order, so a positional mix-up among the many String arguments
     * still compiles.
     */
    public ShipSearch(int id, String shipNum, String status, String orderType, String orderNum, String shipTo,
            String carrier, Date dateScheduled, Date dateShipped) {
        this.id = id;
        this.shipNum = shipNum;
        this.status = status;
        this.orderType = orderType;
        this.orderNum = orderNum;
        this.shipTo = shipTo;
        this.carrier = carrier;
        this.dateScheduled = dateScheduled;
        this.dateShipped = dateShipped;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getCarrier() {
        return carrier;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public Date getDateShipped() {
        return dateShipped;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getShipNum() {
        return shipNum;
    }

    public String getShipTo() {
        return shipTo;
    }

    public String getShipToNum() {
        return shipToNum;
    }

    public String getStatus() {
        return status;
    }
}
