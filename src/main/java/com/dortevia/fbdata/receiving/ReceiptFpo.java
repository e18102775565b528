package com.dortevia.fbdata.receiving;

import com.dortevia.fbdata.FBData;

/**
 * The header of a receipt: the kind of order it receives, the order, its type (10 receive and
 * reconcile, 20 receive only, 30 reconcile only) and status (ReceiptStatusConst).
 */
public class ReceiptFpo implements FBData {
    private static final long serialVersionUID = 8709278867459167135L;

    private int id;
    private int orderTypeId;
    private int poId;
    private int typeId;
    private int statusId;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    /** The order received (a purchase order's ID for a PO receipt). */
    public int getPoId() {
        return poId;
    }

    public void setPoId(int poId) {
        this.poId = poId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
