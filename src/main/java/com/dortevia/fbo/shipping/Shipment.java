package com.dortevia.fbo.shipping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A shipment as sent to the carrier: the order it ships (type and number), the carrier's name and
 * the cartons shipped.
 */
public class Shipment implements Serializable {
    private static final long serialVersionUID = -7050386618514237745L;

    private String orderType;
    private String orderNumber;
    private String carrier;
    private List<Carton> cartons = new ArrayList<>();

    public String getOrderType() {
        return orderType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCarrier() {
        return carrier;
    }

    public List<Carton> getCartons() {
        return cartons;
    }
}
