/*
 * Mutable bean for one receiving search row, filled field by field through setters after a
 * no-argument construction; every value is text except the int ID, and each reads back null (or 0)
 * until its setter runs.
 */
package com.dortevia.fbdata.warehouse;

import com.dortevia.fbdata.FBData;

/**
 * A row of the receiving search.
 */
public class ReceivingSearch implements FBData {
    private static final long serialVersionUID = -5359748660978249567L;

    private int id;
    private String orderNum;
    /**
     * The order type is a display string here, not an ID or constant, and nothing checks its
     * value.
     */
    private String orderType;
    private String receiptStatus;
    private String vendorName;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public String getVendorName() {
        return vendorName;
    }
}
