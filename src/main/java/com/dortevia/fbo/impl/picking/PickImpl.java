/*
 * Holds a pick's data: dates, status, priority and type as IDs with separate display names, the
 * location group, the user, the items and the orders the pick serves. Accessors read or write
 * single fields, and getXml hands the whole object to UtilXML.getXML. Each ID and its name are
 * stored apart, so setting statusID does not update statusName, and the same holds for priorityID
 * with priorityName and typeID with typeName.
 */
package com.dortevia.fbo.impl.picking;

import com.dortevia.fbo.picking.Pick;
import com.dortevia.fbo.picking.PickItem;
import com.dortevia.util.UtilXML;

import java.util.ArrayList;
import java.util.Date;

/**
 * The Pick the client works with: plain data as the server sends it and the client sends it back.
 * Every property has a setter, so that the XML of getXml reads back as a full copy.
 */
public class PickImpl implements Pick {

    private static final long serialVersionUID = 1L;

    private Date dateCreated;
    private Date dateFinished;
    private Date dateScheduled;
    private Date dateStarted;
    /**
     * Starts empty, and getItemsList returns this same list, so items added through it belong to
     * the pick.
     */
    private ArrayList<PickItem> itemsList = new ArrayList<>();
    private int locationGroupID;
    /**
     * Each order is an untyped Object array, and this class puts no rule on its length or
     * contents.
     */
    private ArrayList<Object[]> ordersList = new ArrayList<>();
    private int pickID;
    private String pickNum;
    private int priorityID;
    /**
     * Set separately from priorityID; nothing here derives one from the other.
     */
    private String priorityName;
    private int statusID;
    /**
     * Kept apart from statusID, so setStatusID leaves this name as it was; both must be set for
     * them to agree.
     */
    private String statusName;
    private int typeID;
    /**
     * The same applies to typeName and typeID, which are written by separate setters.
     */
    private String typeName;
    private int userId;

    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateFinished() {
        return dateFinished;
    }

    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    @Override
    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public Date getDateStarted() {
        return dateStarted;
    }

    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
    }

    @Override
    public ArrayList<PickItem> getItemsList() {
        return itemsList;
    }

    @Override
    public void setItemsList(ArrayList<PickItem> itemsList) {
        // Replaces the item list as a whole, and null is stored as given.
        this.itemsList = itemsList;
    }

    @Override
    public int getLocationGroupID() {
        return locationGroupID;
    }

    @Override
    public void setLocationGroupID(int locationGroupID) {
        this.locationGroupID = locationGroupID;
    }

    @Override
    public ArrayList<Object[]> getOrdersList() {
        return ordersList;
    }

    /**
     * Replaces the orders list as a whole rather than merging it into the old one.
     */
    public void setOrdersList(ArrayList<Object[]> ordersList) {
        this.ordersList = ordersList;
    }

    @Override
    public int getPickID() {
        return pickID;
    }

    public void setPickID(int pickID) {
        this.pickID = pickID;
    }

    @Override
    public String getPickNum() {
        return pickNum;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }

    @Override
    public int getPriorityID() {
        return priorityID;
    }

    @Override
    public void setPriorityID(int priorityID) {
        this.priorityID = priorityID;
    }

    @Override
    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

    @Override
    public int getStatusID() {
        return statusID;
    }

    @Override
    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    @Override
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    @Override
    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getXml() {
        // Delegates to UtilXML.getXML with this pick on every call, and the result is not cached
        // in this class.
        return UtilXML.getXML(this);
    }
}
