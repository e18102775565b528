/*
 * Carries a manufacture order's header data together with its MO items and the work orders made
 * for them. Lookups by ID scan these lists in order. The parent and child work order queries join
 * the two lists: each work order names an MO item, and each MO item names its parent item. Both
 * lists must therefore be filled before those queries give full answers. The collection fields
 * start as empty lists, and the getters hand out the live lists, not copies.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.orders.SalesOrder;
import com.dortevia.fbo.wo.MO;
import com.dortevia.fbo.wo.MOItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.sdk.constants.wo.MOStatusConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The MO the client works with: plain data as the server sends it and the client sends it back.
 */
public class MOImpl implements MO {

    private static final long serialVersionUID = 1L;

    private String tableName;
    private String reference;
    private List<Memo> memoList = new ArrayList<>();
    private List<CustomField> customFieldList = new ArrayList<>();
    private boolean configurationValid;
    private Date dateCreated;
    private Date dateIssued;
    private Date dateCompleted;
    private Date dateLastModified;
    private String userName;
    private String note;
    private String url;
    private double percentComplete;
    private SalesOrder so;
    private String qbClass;
    private Date dateScheduled;
    private int id;
    /**
     * Held by reference: setItems replaces this list with the caller's, and addAllItems and
     * getItems then work on that same object.
     */
    private ArrayList<MOItem> items = new ArrayList<>();
    private LocationGroup locGroup;
    private String num;
    private int revision;
    private MOStatusConst status;
    private int qbClassID;
    private int typeID;
    /**
     * Each work order is tied to an MO item through its MO item ID; getParentBOMWO and
     * getChildBOMWO read this list together with items.
     */
    private List<WO> workOrders = new ArrayList<>();

    @Override
    public boolean isConfigurationValid() {
        return configurationValid;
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
    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateIssued() {
        return dateIssued;
    }

    @Override
    public Date getDateCompleted() {
        return dateCompleted;
    }

    @Override
    public Date getDateLastModified() {
        return dateLastModified;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public double getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(double percentComplete) {
        this.percentComplete = percentComplete;
    }

    @Override
    public SalesOrder getSO() {
        return so;
    }

    public void setSO(SalesOrder so) {
        this.so = so;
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
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public ArrayList<MOItem> getItems() {
        return items;
    }

    @Override
    public void setItems(ArrayList<MOItem> items) {
        this.items = items;
    }

    @Override
    public LocationGroup getLocGroup() {
        return locGroup;
    }

    @Override
    public void setLocGroup(LocationGroup locGroup) {
        this.locGroup = locGroup;
    }

    @Override
    public String getNum() {
        return num;
    }

    @Override
    public int getRevision() {
        return revision;
    }

    @Override
    public void setRevision(int revision) {
        this.revision = revision;
    }

    /**
     * Linear scan that returns the first item with that ID, or null when none matches; with
     * duplicate IDs the earliest in the list wins.
     */
    @Override
    public MOItem getItem(int moItemId) {
        for (MOItem item : items) {
            if (item.getID() == moItemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void addAllItems(ArrayList<MOItem> moItems) {
        // Appends in order without checking for IDs already present, so a repeated ID leaves
        // getItem finding only the first copy.
        items.addAll(moItems);
    }

    /**
     * Scans the work orders the same way getItem scans items: first match, or null.
     */
    @Override
    public WO getWorkOrder(int woId) {
        for (WO wo : workOrders) {
            if (wo.getID() == woId) {
                return wo;
            }
        }
        return null;
    }

    @Override
    public List<WO> getWorkOrders() {
        return workOrders;
    }

    @Override
    public void setWorkOrders(List<WO> workOrders) {
        this.workOrders = workOrders;
    }

    /**
     * Finds the given order's MO item, then gathers every work order whose MO item ID equals that
     * item's parent item ID. For example, if the order sits on item 5 whose parent is item 3, the
     * orders on item 3 are returned. An order whose item is not in items yields an empty list.
     */
    @Override
    public List<WO> getParentBOMWO(WO wo) {
        List<WO> parents = new ArrayList<>();
        MOItem item = getItem(wo.getMoItemID());
        if (item != null) {
            for (WO other : workOrders) {
                if (other.getMoItemID() == item.getParentItemID()) {
                    parents.add(other);
                }
            }
        }
        return parents;
    }

    /**
     * Works the other way round from getParentBOMWO. For each work order it looks up that order's
     * MO item, and keeps the order when the item's parent item ID equals the given order's MO item
     * ID. So orders on item 5 (parent 3) are children of an order on item 3. Work orders whose
     * items are missing are skipped. Each step calls getItem, so the cost grows with work orders
     * times items.
     */
    @Override
    public List<WO> getChildBOMWO(WO wo) {
        List<WO> children = new ArrayList<>();
        for (WO other : workOrders) {
            MOItem item = getItem(other.getMoItemID());
            if (item != null && item.getParentItemID() == wo.getMoItemID()) {
                children.add(other);
            }
        }
        return children;
    }

    @Override
    public MOStatusConst getStatus() {
        return status;
    }

    @Override
    public void setStatus(MOStatusConst status) {
        this.status = status;
    }

    @Override
    public int getQbClassID() {
        return qbClassID;
    }

    @Override
    public void setQbClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    @Override
    public void setQbClass(String qbClass) {
        this.qbClass = qbClass;
    }

    @Override
    public int getTypeID() {
        return typeID;
    }

    @Override
    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    @Override
    public void setNum(String num) {
        this.num = num;
    }
}
