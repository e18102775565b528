/*
 * Holds a work order header as mutable fields with one getter and one setter each and no logic of
 * its own. Whoever loads the order fills it through the setters, and other code reads it back. IDs
 * are plain ints that stay 0 until set. Cost and the custom field map start as non-null values, so
 * a freshly built header can be read without null checks on them. Everything a caller passes in or
 * gets out is kept or handed back by reference, and nothing is copied.
 */
package com.dortevia.fbdata.manufacturing;

import com.dortevia.fbdata.FBData;
import com.peldatec.util.Money;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The header of a work order: its number, quantities, status, schedule, location and the values of
 * its custom fields (by field name).
 */
public class WorkOrderFpo implements FBData {
    /**
     * Kept fixed so that serialized headers stay readable, because Java serialization rejects a
     * stream whose version number differs.
     */
    private static final long serialVersionUID = 4471702856233091645L;

    private int id;
    private String num;
    private int moItemId;
    private int statusId;
    private int priorityId;
    private int locationId;
    private int locationGroupId;
    private int calCategoryId;
    private int customerId;
    private int qbClassId;
    private int userId;
    /**
     * These three quantities are whole numbers, unlike the Quantity fields of WorkOrderItemFpo, so
     * the header cannot hold a fractional amount.
     */
    private int qtyOrdered;
    private int qtyTarget;
    private int qtyScrapped;
    /**
     * Starts at Money.ZERO so that getCost returns a value on a new header; setCost stores
     * whatever it is given, null included.
     */
    private Money cost = Money.ZERO;
    private String note;
    /**
     * The Date getters hand out the stored objects, so changing a returned Date changes the header
     * as well.
     */
    private Date dateCreated;
    private Date dateScheduledToStart;
    private Date dateScheduled;
    private Date dateStarted;
    private Date dateFinished;
    private Date dateLastModified;
    /**
     * Starts empty rather than null. getCustomFieldMap returns this same map, so callers add or
     * change values in place, and setCustomFieldMap swaps in the caller's map without copying it.
     */
    private Map<String, String> customFieldMap = new HashMap<>();

    @Override
    public int getId() {
        return id;
    }

    /**
     * Stores whatever ID it is given, 0 included, with no check.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getMoItemId() {
        return moItemId;
    }

    public void setMoItemId(int moItemId) {
        this.moItemId = moItemId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(int priorityId) {
        this.priorityId = priorityId;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public int getCalCategoryId() {
        return calCategoryId;
    }

    public void setCalCategoryId(int calCategoryId) {
        this.calCategoryId = calCategoryId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getQbClassId() {
        return qbClassId;
    }

    public void setQbClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(int qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    public int getQtyTarget() {
        return qtyTarget;
    }

    public void setQtyTarget(int qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    public int getQtyScrapped() {
        return qtyScrapped;
    }

    public void setQtyScrapped(int qtyScrapped) {
        this.qtyScrapped = qtyScrapped;
    }

    public Money getCost() {
        return cost;
    }

    public void setCost(Money cost) {
        this.cost = cost;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Date getDateScheduledToStart() {
        return dateScheduledToStart;
    }

    public void setDateScheduledToStart(Date dateScheduledToStart) {
        this.dateScheduledToStart = dateScheduledToStart;
    }

    public Date getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
    }

    public Date getDateFinished() {
        return dateFinished;
    }

    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public Map<String, String> getCustomFieldMap() {
        return customFieldMap;
    }

    public void setCustomFieldMap(Map<String, String> customFieldMap) {
        this.customFieldMap = customFieldMap;
    }
}
