/*
 * Carries one work order search result as plain fields that a loader fills through the setters and
 * a screen reads back through the getters. No method computes or checks anything, and each
 * accessor reads or writes exactly one field. A row ties a work order number to a BOM ID and
 * number, an MO ID and number, a location, a calendar category, two scheduled dates and a status.
 */
package com.dortevia.fbdata.manufacture;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.wo.WOStatusConst;

import java.util.Date;

/**
 * A row of the work order search (also shown on the calendar).
 */
public class WOSearch implements FBData {
    /**
     * Java serialization compares this number when it reads a stream, so changing it makes forms
     * written earlier unreadable.
     */
    private static final long serialVersionUID = 1539057120784358642L;

    private int id;
    private int bomId;
    private String bomNum;
    /**
     * Boxed so that a row never given a category reads null; setCalCategoryId takes an int, so
     * once it has been called the field always holds a number.
     */
    private Integer calCategoryId;
    /**
     * The Date getters return the stored object itself, so a caller that changes a returned Date
     * changes this row too.
     */
    private Date dateScheduledFulfillment;
    private Date dateScheduledToStart;
    private int locationId;
    private int moId;
    private String moNum;
    private String note;
    private String type;
    private String woNum;
    private WOStatusConst status;

    @Override
    public int getId() {
        return id;
    }

    public int getBOMID() {
        return bomId;
    }

    public void setBOMID(int bomId) {
        this.bomId = bomId;
    }

    public String getBOMNum() {
        return bomNum;
    }

    public Integer getCalCategoryId() {
        return calCategoryId;
    }

    public Date getDateScheduledFulfillment() {
        return dateScheduledFulfillment;
    }

    public Date getDateScheduledToStart() {
        return dateScheduledToStart;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getMOID() {
        return moId;
    }

    public String getMONum() {
        return moNum;
    }

    public String getNote() {
        return note;
    }

    public String getType() {
        return type;
    }

    public String getWONum() {
        return woNum;
    }

    public void setDateScheduledFulfillment(Date dateScheduledFulfillment) {
        this.dateScheduledFulfillment = dateScheduledFulfillment;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public WOStatusConst getStatus() {
        return status;
    }

    public void setCalCategoryId(int calCategoryId) {
        this.calCategoryId = calCategoryId;
    }

    public void setDateScheduledToStart(Date dateScheduledToStart) {
        this.dateScheduledToStart = dateScheduledToStart;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setWONum(String woNum) {
        this.woNum = woNum;
    }

    public void setMOID(int moId) {
        this.moId = moId;
    }

    public void setMONum(String moNum) {
        this.moNum = moNum;
    }

    public void setBOMNum(String bomNum) {
        this.bomNum = bomNum;
    }

    public void setStatus(WOStatusConst status) {
        this.status = status;
    }
}
