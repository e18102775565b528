package com.dortevia.fbdata.purchases;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the purchase order search (also shown on the calendar).
 */
public class POSearch implements FBData {
    private static final long serialVersionUID = -261658056287069458L;

    private int id;
    private Date dateScheduled;
    private Date fulfillmentDate;
    private Date issuedDate;
    private String num;
    private String status;
    private String vendor;

    @Override
    public int getId() {
        return id;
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
