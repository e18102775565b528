package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * A row of the on-order list of a part: an order that brings the part in, with its quantity and
 * scheduled date.
 */
public class OnOrderItemsSearch implements FBData {
    private static final long serialVersionUID = 9017895978725627522L;

    private int id;
    private String note;
    private String orderNum;
    private Quantity quantity;
    private Date scheduledDate;
    private int typeId;

    /** The order (its ID, number and type) bringing in the quantity by the date, with its note. */
    public OnOrderItemsSearch(int id, String orderNum, int typeId, Quantity quantity, Date scheduledDate, String note) {
        this.id = id;
        this.orderNum = orderNum;
        this.typeId = typeId;
        this.quantity = quantity;
        this.scheduledDate = scheduledDate;
        this.note = note;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public int getTypeId() {
        return typeId;
    }
}
