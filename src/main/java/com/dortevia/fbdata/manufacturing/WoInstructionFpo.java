package com.dortevia.fbdata.manufacturing;

import com.dortevia.fbdata.FBData;

import java.util.Date;

/**
 * An instruction step of a work order, with how many units are ready for it and done.
 */
public class WoInstructionFpo implements FBData {
    private static final long serialVersionUID = -473559119806216343L;

    private int id;
    private Date dateFirstReady;
    private String description;
    private String details;
    private String name;
    private int qtyFulfilled;
    private int qtyReady;
    private int sortOrder;
    private String url;
    private Date dateLastFulfilled;
    private long longId;

    @Override
    public int getId() {
        return id;
    }

    public Date getDateFirstReady() {
        return dateFirstReady;
    }

    public String getDescription() {
        return description;
    }

    public String getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }

    public int getQtyFulfilled() {
        return qtyFulfilled;
    }

    public int getQtyReady() {
        return qtyReady;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUrl() {
        return url;
    }

    public void setDateFirstReady(Date dateFirstReady) {
        this.dateFirstReady = dateFirstReady;
    }

    public void setDateLastFulfilled(Date dateLastFulfilled) {
        this.dateLastFulfilled = dateLastFulfilled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQtyFulfilled(int qtyFulfilled) {
        this.qtyFulfilled = qtyFulfilled;
    }

    public void setQtyReady(int qtyReady) {
        this.qtyReady = qtyReady;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
