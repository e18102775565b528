package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A shipment record (a "ship"): its number and the order it ships, given by the order type
 * (see OrderTypeConst) and the ID of that sales or purchase order.
 */
public class ShipFPO implements FBData {
    private static final long serialVersionUID = 8861050473291627340L;

    private int id;
    private String num;
    private int orderTypeId;
    private int soId;
    private int poId;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public int getSoId() {
        return soId;
    }

    public void setSoId(int soId) {
        this.soId = soId;
    }

    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }
}
