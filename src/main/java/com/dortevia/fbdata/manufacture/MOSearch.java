/*
 * Holds one row of the manufacture order search: the order's number, scheduled date, status as
 * text and ID, its BOM's number and description, and a sales order number. Values are set through
 * setters and read through getters with no logic between them.
 */
package com.dortevia.fbdata.manufacture;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * A row of the manufacture order search.
 */
public class MOSearch implements FBData {
    private static final long serialVersionUID = -6051356918672525719L;

    private int id;
    private String bomDesc;
    private String bomNum;
    private Date dateScheduled;
    private String locGroup;
    private String num;
    /**
     * Null until setSONumber is called, so rows that never get one return null.
     */
    private String soNumber;
    private String status;
    private int statusID;

    @Override
    public int getId() {
        return id;
    }

    public String getBomDesc() {
        return bomDesc;
    }

    public String getBomNum() {
        return bomNum;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public String getLocGroup() {
        return locGroup;
    }

    public String getNum() {
        return num;
    }

    public String getSONumber() {
        return soNumber;
    }

    public void setSONumber(String soNumber) {
        this.soNumber = soNumber;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusID() {
        return statusID;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setBomNum(String bomNum) {
        this.bomNum = bomNum;
    }

    public void setBomDesc(String bomDesc) {
        this.bomDesc = bomDesc;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    /**
     * Sets only the status text; setStatusID sets the ID, and neither updates the other.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }
}
