/*
 * Carries one work order: its items, consume items, assigned users, location, dates, quantities,
 * cost and status. Most members store values as given. The derived ones are getLocationID and
 * getLocationGroup, which fall back on the location; the item filters, which scan items by BOM
 * item type; and getXml, which hands the whole object to UtilXML. The MO item ID ties the order to
 * one MO item, which is how MOImpl finds parent and child orders. Collection fields start empty,
 * and the getters return the live lists.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.Location;
import com.dortevia.fbo.LocationGroup;
import com.dortevia.fbo.User;
import com.dortevia.fbo.impl.LocationGroupImpl;
import com.dortevia.fbo.wo.ConsumeItem;
import com.dortevia.fbo.wo.WO;
import com.dortevia.fbo.wo.WOItem;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;
import com.dortevia.sdk.constants.wo.WOStatusConst;
import com.dortevia.util.UtilXML;
import com.peldatec.util.Money;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The WO the client works with: plain data as the server sends it and the client sends it back.
 * Every property has a setter, so that the XML of getXml reads back as a full copy.
 */
public class WOImpl implements WO {

    private static final long serialVersionUID = 1L;

    private List<User> assignedUsers = new ArrayList<>();
    private Date dateCreated;
    private Date dateFinished;
    private Date dateScheduled;
    private Date dateStarted;
    private int id;
    /**
     * The two setItems overloads treat this field differently: the List one copies, while the
     * ArrayList one keeps the caller's list.
     */
    private ArrayList<WOItem> items = new ArrayList<>();
    private Location location;
    private LocationGroup locationGroup;
    private int moItemID;
    private String num;
    private int priorityID;
    private int qbClassID;
    private int qtyOrdered;
    private int qtyTarget;
    private User user;
    private int calCategoryId;
    private WOStatusConst status;
    private String qbClass;
    /**
     * Has no setter here; callers change it through the live list that getConsumeItems returns.
     */
    private List<ConsumeItem> consumeItems = new ArrayList<>();
    private boolean configurationValid;
    private int customerID;
    private String note;
    /**
     * A plain stored value here, unlike the MO item, which derives its start date from the BOM
     * duration.
     */
    private Date dateScheduledToStart;
    private Date dateLastModified;
    private Money cost;
    private int qtyScrapped;

    @Override
    public List<User> getAssignedUsers() {
        return assignedUsers;
    }

    @Override
    public void setAssignedUsers(List<User> assignedUsers) {
        this.assignedUsers = assignedUsers;
    }

    @Override
    public boolean isConfigurationValid() {
        return configurationValid;
    }

    public void setConfigurationValid(boolean configurationValid) {
        this.configurationValid = configurationValid;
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
    public String getNote() {
        return note;
    }

    @Override
    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public Date getDateScheduledToStart() {
        return dateScheduledToStart;
    }

    @Override
    public void setDateScheduledToStart(Date dateScheduledToStart) {
        this.dateScheduledToStart = dateScheduledToStart;
    }

    @Override
    public int getLocationID() {
        // Gives 0 when no location is set, rather than failing.
        return location == null ? 0 : location.getLocationID();
    }

    @Override
    public int getCalCategoryId() {
        return calCategoryId;
    }

    @Override
    public void setCalCategoryId(int calCategoryId) {
        this.calCategoryId = calCategoryId;
    }

    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    @Override
    public Date getDateFinished() {
        return dateFinished;
    }

    @Override
    public void setDateFinished(Date dateFinished) {
        this.dateFinished = dateFinished;
    }

    @Override
    public Date getDateScheduled() {
        return dateScheduled;
    }

    public void setDateScheduled(Date dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    @Override
    public Date getDateStarted() {
        return dateStarted;
    }

    @Override
    public void setDateStarted(Date dateStarted) {
        this.dateStarted = dateStarted;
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
    public ArrayList<WOItem> getItems() {
        return items;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list do not reach this order;
     * a null argument throws NullPointerException from the ArrayList constructor. Java picks this
     * overload only when the argument's static type is List rather than ArrayList.
     */
    @Override
    public void setItems(List<WOItem> items) {
        this.items = new ArrayList<>(items);
    }

    /**
     * Keeps the caller's ArrayList itself, so each side sees the other's changes; Java picks this
     * overload for any argument typed as ArrayList.
     */
    public void setItems(ArrayList<WOItem> items) {
        this.items = items;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * The order's location group: the one set, else (from then on) its location's.
     */
    @Override
    public LocationGroup getLocationGroup() {
        // Built once from the location's group ID and name and then kept. A later setLocation does
        // not change it until setLocationGroup replaces or clears it. For example, a location in
        // group 4 yields a group with ID 4 and that group's name.
        if (locationGroup == null && location != null) {
            locationGroup = new LocationGroupImpl(location.getLocationGroupID(), location.getLocationGroupName(), true, 0);
        }
        return locationGroup;
    }

    public void setLocationGroup(LocationGroup locationGroup) {
        this.locationGroup = locationGroup;
    }

    @Override
    public int getMoItemID() {
        return moItemID;
    }

    public void setMoItemID(int moItemID) {
        this.moItemID = moItemID;
    }

    @Override
    public Money getCost() {
        return cost;
    }

    @Override
    public void setCost(Money cost) {
        this.cost = cost;
    }

    @Override
    public Date getDateLastModified() {
        return dateLastModified;
    }

    @Override
    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    @Override
    public int getQtyScrapped() {
        return qtyScrapped;
    }

    @Override
    public void setQtyScrapped(int qtyScrapped) {
        this.qtyScrapped = qtyScrapped;
    }

    @Override
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
    public int getQbClassID() {
        return qbClassID;
    }

    @Override
    public void setQbClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    @Override
    public int getQtyOrdered() {
        return qtyOrdered;
    }

    @Override
    public void setQtyOrdered(int qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    @Override
    public int getQtyTarget() {
        return qtyTarget;
    }

    @Override
    public void setQtyTarget(int qtyTarget) {
        this.qtyTarget = qtyTarget;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String getXml() {
        return UtilXML.getXML(this);
    }

    @Override
    public int getItemsSize() {
        // Counts the items of every type, not just one kind.
        return items.size();
    }

    @Override
    public ArrayList<WOItem> getItemsFinishedGoods() {
        // Returns a new list on each call, in the order of items; adding to it leaves the order
        // unchanged.
        return itemsOfType(BOMItemTypeConst.FINISHED_GOOD);
    }

    @Override
    public ArrayList<WOItem> getItemsRawGoods() {
        return itemsOfType(BOMItemTypeConst.RAW_GOOD);
    }

    @Override
    public WOStatusConst getStatus() {
        return status;
    }

    @Override
    public void setStatus(WOStatusConst status) {
        this.status = status;
    }

    @Override
    public void setQbClass(String qbClass) {
        this.qbClass = qbClass;
    }

    @Override
    public List<ConsumeItem> getConsumeItems() {
        return consumeItems;
    }

    /**
     * Linear scan: the first item with that ID, or null when none matches.
     */
    @Override
    public WOItem getItemByID(int woItemId) {
        for (WOItem item : items) {
            if (item.getID() == woItemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public ArrayList<WOItem> getItemsNotes() {
        return itemsOfType(BOMItemTypeConst.NOTE);
    }

    @Override
    public ArrayList<WOItem> getItemsRepairGoods() {
        // Only REPAIR items; REPAIR_FG items are not included, although MOItemImpl.isRepair counts
        // both.
        return itemsOfType(BOMItemTypeConst.REPAIR);
    }

    /**
     * Shared by the four type filters. It compares each item's type by identity, which suits enum
     * constants, and collects matches in list order; a null type collects the items whose type is
     * unset. An order with 3 raw goods and 1 finished good gives 3 items for RAW_GOOD.
     */
    private ArrayList<WOItem> itemsOfType(BOMItemTypeConst type) {
        ArrayList<WOItem> ofType = new ArrayList<>();
        for (WOItem item : items) {
            if (item.getType() == type) {
                ofType.add(item);
            }
        }
        return ofType;
    }
}
