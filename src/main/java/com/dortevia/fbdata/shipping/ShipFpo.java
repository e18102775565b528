package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A shipment record (a "ship"): the order it ships, given by the order type
 * (see OrderTypeConst) and the ID of that sales or purchase order.
 */
public class ShipFpo implements FBData {
    private static final long serialVersionUID = 8861050473291627340L;

    private int id;
    private int orderTypeId;
    private int soId;
    private int poId;
    private String num;

    @Override
    public int getId() {
        return id;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public int getSoId() {
        return soId;
    }

    public int getPoId() {
        return poId;
    }

    public String getNum() {
        return num;
    }
}
