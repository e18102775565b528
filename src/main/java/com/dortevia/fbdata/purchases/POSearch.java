/*
 * Holds one row of purchase order search results: the order's number, status and vendor as display
 * strings, plus its issued, scheduled and fulfillment dates. Setters fill the row and getters read
 * it back, with nothing computed or checked.
 */
package com.dortevia.fbdata.purchases;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the purchase order search (also shown on the calendar).
 */
public class POSearch implements FBData {
    private static final long serialVersionUID = -261658056287069458L;

    private int id;
    /**
     * The three dates are null until set, and each setter keeps the Date object passed rather than
     * a copy.
     */
    private Date dateScheduled;
    private Date fulfillmentDate;
    private Date issuedDate;
    private String num;
    /**
     * Status and vendor are held as text rather than IDs, so the row carries them ready to show.
     */
    private String status;
    private String vendor;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setIssuedDate(Date issuedDate) {
        this.issuedDate = issuedDate;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public void setFulfillmentDate(Date fulfillmentDate) {
        this.fulfillmentDate = fulfillmentDate;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public Date getFulfillmentDate() {
        return fulfillmentDate;
    }

    public Date getIssuedDate() {
        return issuedDate;
    }

    public String getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public String getVendor() {
        return vendor;
    }
}
