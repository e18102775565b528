package com.dortevia.fbdata.purchases;

import java.util.Date;
import com.dortevia.fbdata.FBData;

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
