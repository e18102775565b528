/*
 * Holds a sales order's header fields together with its item list and RMA item links as a mutable
 * bean. Items are added one at a time through addSalesOrderItem, and both list getters return the
 * live lists, so callers can also change them directly. hasItemLinks reports whether the link list
 * has entries; nothing in this class adds to that list, so links go in through getRMAItemLinks.
 */
package com.dortevia.fbo.impl.orders;

import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.orders.SalesOrderItem;
import com.dortevia.fbo.rma.RMAItemLink;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A sales order as the RMA wizards make it (the customer, the issue flag, its class and its items): plain data as the server sends it and
 * the client sends it back.
 */
public class SalesOrderImpl implements SalesOrder {

    private static final long serialVersionUID = 1L;

    private int id;
    private String number;
    private int customerID;
    private String customerName;
    private String note;
    private int status;
    /**
     * Null until set, as is every other object field except the two lists.
     */
    private Date dateFirstShip;
    private boolean issueFlag;
    private String qbClass;
    private String locationGroup;
    /**
     * Starts empty and is never replaced, since no setter exists for it; declared as ArrayList
     * because the getter returns that type.
     */
    private ArrayList<SalesOrderItem> salesOrderItems = new ArrayList<>();
    /**
     * Starts empty and is filled only through the list getRMAItemLinks returns, which is this same
     * object.
     */
    private ArrayList<RMAItemLink> rmaItemLinks = new ArrayList<>();

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int getCustomerID() {
        return customerID;
    }

    @Override
    public void setCustomerID(int customerID) {
        this.customerID = customerID;
    }

    @Override
    public String getCustomerName() {
        return customerName;
    }

    @Override
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Override
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Date getDateFirstShip() {
        return dateFirstShip;
    }

    public void setDateFirstShip(Date dateFirstShip) {
        this.dateFirstShip = dateFirstShip;
    }

    @Override
    public boolean isIssueFlag() {
        return issueFlag;
    }

    @Override
    public void setIssueFlag(boolean issueFlag) {
        this.issueFlag = issueFlag;
    }

    @Override
    public String getQBClass() {
        return qbClass;
    }

    @Override
    public void setQBClass(String qbClass) {
        this.qbClass = qbClass;
    }

    @Override
    public String getLocationGroup() {
        return locationGroup;
    }

    @Override
    public void setLocationGroup(String locationGroup) {
        this.locationGroup = locationGroup;
    }

    @Override
    public ArrayList<SalesOrderItem> getSalesOrderItems() {
        return salesOrderItems;
    }

    @Override
    public ArrayList<RMAItemLink> getRMAItemLinks() {
        return rmaItemLinks;
    }
    @Override
    public void addSalesOrderItem(SalesOrderItem salesOrderItem) {
        // Appends without a duplicate check, so the same item added twice appears twice.
        salesOrderItems.add(salesOrderItem);
    }

    @Override
    public boolean hasItemLinks() {
        // True as soon as one link exists; a fresh order with no links gives false.
        return !rmaItemLinks.isEmpty();
    }
}
