/*
 * Holds one row of a ship-now list: fixed shipment details passed to the constructor, plus a
 * single mutable tick, shipThis, that the user toggles. Every other field is read-only after
 * construction.
 */
package com.dortevia.fbo.impl.shipping;

import java.io.Serializable;

/**
 * A shipment listed for shipping now (the ship items wizard): its order, status, ship-to and
 * carrier, whether it holds service items, and whether the user ticked it to ship.
 */
public class ShipNowOrder implements Serializable {
    private static final long serialVersionUID = 4123170995513528163L;

    private int shipId;
    private String shipNum;
    private int shipStatusId;
    private String orderType;
    private String orderNum;
    private String shipToName;
    /**
     * Stored as given; nothing here checks that the count is non-negative or matches any list of
     * cartons.
     */
    private int cartonCount;
    private String carrierName;
    /**
     * Kept as text rather than a boolean, so callers compare strings against whatever the
     * constructor received.
     */
    private String hasService;
    /**
     * Not a constructor argument, so every new row starts unticked until setShipThis(true) is
     * called.
     */
    private boolean shipThis;

    public ShipNowOrder(int shipId, String shipNum, int shipStatusId, String orderType, String orderNum, String shipToName,
            int cartonCount, String carrierName, String hasService) {
        this.shipId = shipId;
        this.shipNum = shipNum;
        this.shipStatusId = shipStatusId;
        this.orderType = orderType;
        this.orderNum = orderNum;
        this.shipToName = shipToName;
        this.cartonCount = cartonCount;
        this.carrierName = carrierName;
        this.hasService = hasService;
    }

    public int getShipId() {
        return shipId;
    }

    public String getShipNum() {
        return shipNum;
    }

    public int getShipStatusId() {
        return shipStatusId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getShipToName() {
        return shipToName;
    }

    public int getCartonCount() {
        return cartonCount;
    }

    public String getCarrierName() {
        return carrierName;
    }

    /** "Yes" when the shipment holds service items. */
    public String getHasService() {
        return hasService;
    }

    public boolean isShipThis() {
        return shipThis;
    }

    public void setShipThis(boolean shipThis) {
        this.shipThis = shipThis;
    }
}
