/*
 * Carries an RMA header (customer, dates, location group, number, status) together with its memos,
 * custom fields and item list. The lists are created empty and handed out by reference, so callers
 * can add and edit items through the returned lists or through addRMAItem, and the setters replace
 * whole lists. getRMAItemByID and getRMAItemListSize both work on the current item list, so they
 * see items added by either route.
 */
package com.dortevia.fbo.impl.rma;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.rma.RMA;
import com.dortevia.fbo.rma.RMAItem;
import com.dortevia.sdk.constants.RMAStatusConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The RMA the client works with: plain data as the server sends it and the client sends it back.
 */
public class RMAImpl implements RMA {

    private static final long serialVersionUID = 1L;

    private int id;
    private String tableName;
    private String reference;
    /**
     * These lists start empty rather than null, so a fresh RMA can be iterated at once.
     */
    private List<Memo> memoList = new ArrayList<>();
    private List<CustomField> customFieldList = new ArrayList<>();
    private int customerID;
    private String customerName;
    private Date dateCreated;
    private Date dateExpires;
    private String locationGroup;
    private String number;
    // a new RMA is open until it is returned, sent or closed
    private RMAStatusConst status = RMAStatusConst.OPEN;
    /**
     * Must not be set to null, because the size, add and lookup methods use it without a check.
     */
    private ArrayList<RMAItem> rmaItemList = new ArrayList<>();

    @Override
    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public List<Memo> getMemoList() {
        return memoList;
    }

    @Override
    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    @Override
    public List<CustomField> getCustomFieldList() {
        return customFieldList;
    }

    @Override
    public void setCustomFieldList(List<CustomField> customFieldList) {
        this.customFieldList = customFieldList;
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
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateExpires() {
        return dateExpires;
    }

    @Override
    public void setDateExpires(Date dateExpires) {
        this.dateExpires = dateExpires;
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
    public String getNumber() {
        return number;
    }

    @Override
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Counts the items in the current list, including items added through the list that
     * getRMAItemList returns.
     */
    @Override
    public int getRMAItemListSize() {
        return rmaItemList.size();
    }

    @Override
    public RMAStatusConst getStatus() {
        return status;
    }

    @Override
    public void setStatus(RMAStatusConst status) {
        this.status = status;
    }

    @Override
    public ArrayList<RMAItem> getRMAItemList() {
        return rmaItemList;
    }

    @Override
    public void setRMAItemList(ArrayList<RMAItem> rmaItemList) {
        this.rmaItemList = rmaItemList;
    }

    /**
     * Appends at the end, so list order is insertion order, which getRMAItemByID follows when ids
     * repeat.
     */
    @Override
    public void addRMAItem(RMAItem rmaItem) {
        rmaItemList.add(rmaItem);
    }

    /**
     * Scans items in list order and returns the first whose getRMAItemID matches, so with
     * duplicate ids the earlier item wins. Returns null when nothing matches, including on an
     * empty list. For example, with items of ids 4, 9, 9, a lookup for 9 returns the second item
     * and a lookup for 5 returns null.
     */
    @Override
    public RMAItem getRMAItemByID(int rmaItemId) {
        for (RMAItem item : rmaItemList) {
            if (item.getRMAItemID() == rmaItemId) {
                return item;
            }
        }
        return null;
    }
}
