/*
 * Holds one sales order search row, filled in two steps: the constructor sets the eight fields the
 * search supplies, and setters fill in the note, fulfillment date and calendar fields afterwards.
 * The constructor-set fields have no setters, so they stay as built. Any field never set reads as
 * 0 or null, so a row not placed on the calendar has null calendar dates and calCategoryId 0.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the sales order search (also shown on the calendar).
 */
public class SOSearch implements FBData {
    private static final long serialVersionUID = 4545764912683117939L;

    private int id;
    private int calCategoryId;
    private String customer;
    private String customerPO;
    /**
     * The start and end Dates are stored and returned as the same objects the caller passed, not
     * copies.
     */
    private Date dateCalEnd;
    private Date dateCalStart;
    private Date fulfillmentDate;
    private Date issuedDate;
    private int locationGroupId;
    private String note;
    private String num;
    /**
     * The status text, kept beside statusID; the constructor takes both, and nothing here checks
     * that they agree.
     */
    private String status;
    private int statusID;

    public SOSearch(int id, String num, String customer, String customerPO, int statusID, String status,
            Date issuedDate, int locationGroupId) {
        this.id = id;
        this.num = num;
        this.customer = customer;
        this.customerPO = customerPO;
        this.statusID = statusID;
        this.status = status;
        this.issuedDate = issuedDate;
        this.locationGroupId = locationGroupId;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getCalCategoryId() {
        return calCategoryId;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public Date getDateCalEnd() {
        return dateCalEnd;
    }

    public Date getDateCalStart() {
        return dateCalStart;
    }

    public Date getFulfillmentDate() {
        return fulfillmentDate;
    }

    public Date getIssuedDate() {
        return issuedDate;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public String getNote() {
        return note;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusID() {
        return statusID;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCalCategoryId(int calCategoryId) {
        this.calCategoryId = calCategoryId;
    }

    public void setDateCalEnd(Date dateCalEnd) {
        this.dateCalEnd = dateCalEnd;
    }

    public void setDateCalStart(Date dateCalStart) {
        this.dateCalStart = dateCalStart;
    }

    public void setFulfillmentDate(Date fulfillmentDate) {
        this.fulfillmentDate = fulfillmentDate;
    }
}
