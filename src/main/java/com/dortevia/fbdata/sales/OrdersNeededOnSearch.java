/*
 * Holds one row of the orders that need a part, filled once through the constructor; with no
 * setters, the row cannot be changed through its own methods.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Quantity;

import java.util.Date;

/**
 * A row of the list of orders that need a part.
 */
public class OrdersNeededOnSearch implements FBData {
    private static final long serialVersionUID = 3073483434289034895L;

    private int id;
    private String orderNum;
    private String orderType;
    private Quantity quantity;
    private Date scheduledDate;
    private String uom;

    public OrdersNeededOnSearch(int id, String orderNum, String orderType, Quantity quantity, Date scheduledDate, String uom) {
        this.id = id;
        this.orderNum = orderNum;
        this.orderType = orderType;
        this.quantity = quantity;
        // Stores the caller's Date object itself, and getScheduledDate returns that same object,
        // so changing the Date after construction changes this row's date.
        this.scheduledDate = scheduledDate;
        this.uom = uom;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public Quantity getQuantity() {
        return quantity;
    }

    public Date getScheduledDate() {
        return scheduledDate;
    }

    public String getUom() {
        return uom;
    }
}
