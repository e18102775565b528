/*
 * Holds the header of one transfer order, set once through the constructor and read through
 * getters; with no setters, a changed header needs a new object.
 */
package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * The header of a transfer order.
 */
public class XoFpo implements FBData {
    private static final long serialVersionUID = 3314077777814332673L;

    private int id;
    private String num;
    private int shipToLGId;
    private Date dateIssued;
    /**
     * A status code kept as an int and stored as given, without range checks.
     */
    private int statusId;
    private String note;

    public XoFpo(int id, String num, int shipToLGId, Date dateIssued, int statusId, String note) {
        this.id = id;
        this.num = num;
        this.shipToLGId = shipToLGId;
        this.dateIssued = dateIssued;
        this.statusId = statusId;
        this.note = note;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public int getShipToLGId() {
        return shipToLGId;
    }

    public Date getDateIssued() {
        return dateIssued;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getNote() {
        return note;
    }
}
