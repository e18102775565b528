/*
 * Holds a bill of materials: header fields, memos, custom fields, default pick locations, and its
 * items and item groups. The lookups and filters scan the items or groups list in order on each
 * call, so they see the current list contents. The lists themselves are handed out and replaced by
 * reference. isConfigurationValid reads only the item types to decide whether the bill can be
 * built.
 */
package com.dortevia.fbo.impl.wo;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.wo.BOM;
import com.dortevia.fbo.wo.BOMItem;
import com.dortevia.fbo.wo.BOMItemGroup;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;
import com.dortevia.sdk.constants.wo.BOMItemTypeConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The BOM the client works with: plain data as the server sends it and the client sends it back.
 */
public class BOMImpl implements BOM {

    private static final long serialVersionUID = 1L;

    private int id;
    private String tableName;
    private String reference;
    /**
     * The lists start empty rather than null, so callers can add to them at once; the setters swap
     * in the caller's list without copying it.
     */
    private List<Memo> memoList = new ArrayList<>();
    private boolean active;
    private List<CustomField> customFieldList = new ArrayList<>();
    private Date dateCreated;
    private Date dateLastModified;
    private int defaultCalCategoryId;
    private List<Location> defaultPickLocations = new ArrayList<>();
    private String description;
    private int estimatedDuration;
    private String note;
    private String num;
    private boolean pickFromLocation;
    private int qbClassId;
    private String revision;
    private String statisticsDateRange;
    private int typeID;
    private String url;
    private String userName;
    /**
     * Null until setAutoCreateType is called.
     */
    private BOMAutoCreateTypeConst autoCreateType;
    private ArrayList<BOMItem> items = new ArrayList<>();
    private ArrayList<BOMItemGroup> itemGroups = new ArrayList<>();

    @Override
    public int getID() {
        return id;
    }

    @Override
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
        // Returns the stored list itself, so changes the caller makes show up in this bill.
        return memoList;
    }

    @Override
    public void setMemoList(List<Memo> memoList) {
        this.memoList = memoList;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Whether the bill can be built: it has a raw good and a finished good, or a repair item.
     */
    @Override
    public boolean isConfigurationValid() {
        boolean raw = false;
        boolean finished = false;
        for (BOMItem item : items) {
            // A repair item makes the bill valid at once, whatever else it holds.
            if (item.getType() == BOMItemTypeConst.REPAIR) {
                return true;
            }
            // The |= flags record whether any raw good and any finished good was seen. Example:
            // [RAW_GOOD, FINISHED_GOOD] is valid, while [FINISHED_GOOD] alone or an empty list is
            // not.
            raw |= item.getType() == BOMItemTypeConst.RAW_GOOD;
            finished |= item.getType() == BOMItemTypeConst.FINISHED_GOOD;
        }
        return raw && finished;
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
    public Date getDateLastModified() {
        return dateLastModified;
    }

    @Override
    public int getDefaultCalCategoryId() {
        return defaultCalCategoryId;
    }

    @Override
    public List<Location> getDefaultPickLocations() {
        return defaultPickLocations;
    }

    @Override
    public void setDefaultPickLocations(List<Location> defaultPickLocations) {
        this.defaultPickLocations = defaultPickLocations;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getEstimatedDuration() {
        return estimatedDuration;
    }

    @Override
    public void setEstimatedDuration(int estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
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
    public String getNum() {
        return num;
    }

    @Override
    public void setNum(String num) {
        this.num = num;
    }

    @Override
    public boolean isPickFromLocation() {
        return pickFromLocation;
    }

    @Override
    public void setPickFromLocation(boolean pickFromLocation) {
        this.pickFromLocation = pickFromLocation;
    }

    @Override
    public int getQBClassId() {
        return qbClassId;
    }

    @Override
    public void setQBClassId(int qbClassId) {
        this.qbClassId = qbClassId;
    }

    @Override
    public String getRevision() {
        return revision;
    }

    @Override
    public void setRevision(String revision) {
        this.revision = revision;
    }

    @Override
    public String getStatisticsDateRange() {
        return statisticsDateRange;
    }

    @Override
    public void setStatisticsDateRange(String statisticsDateRange) {
        this.statisticsDateRange = statisticsDateRange;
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
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public BOMAutoCreateTypeConst getAutoCreateType() {
        return autoCreateType;
    }

    @Override
    public void setAutoCreateType(BOMAutoCreateTypeConst autoCreateType) {
        this.autoCreateType = autoCreateType;
    }

    @Override
    public ArrayList<BOMItem> getItems() {
        // The live items list; adding to it directly has the same effect as addItem.
        return items;
    }

    @Override
    public ArrayList<BOMItemGroup> getItemGroups() {
        return itemGroups;
    }

    @Override
    public BOMItem getItem(int bomItemId) {
        // Returns the first item with that ID, or null; items whose ID is still 0 all match 0, and
        // the first of them wins.
        for (BOMItem item : items) {
            if (item.getID() == bomItemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public ArrayList<BOMItem> getFinishedGoods() {
        // Builds a new list on each call, so removing from it leaves the bill's items alone,
        // though the items in it are the same objects.
        ArrayList<BOMItem> finishedGoods = new ArrayList<>();
        for (BOMItem item : items) {
            if (item.getType() == BOMItemTypeConst.FINISHED_GOOD) {
                finishedGoods.add(item);
            }
        }
        return finishedGoods;
    }

    @Override
    public void setItems(ArrayList<BOMItem> items) {
        // Stores the caller's list as it is, so a later addItem adds to that list.
        this.items = items;
    }

    @Override
    public void addItem(BOMItem item) {
        items.add(item);
    }

    @Override
    public void setItemGroups(ArrayList<BOMItemGroup> itemGroups) {
        this.itemGroups = itemGroups;
    }

    @Override
    public BOMItemGroup getItemGroup(int groupId) {
        // Returns the first group with the given ID, or null.
        for (BOMItemGroup group : itemGroups) {
            if (group.getID() == groupId) {
                return group;
            }
        }
        return null;
    }

    @Override
    public ArrayList<BOMItem> getGroupItems(int groupId) {
        ArrayList<BOMItem> groupItems = new ArrayList<>();
        for (BOMItem item : items) {
            // Exact match on group ID: a call with 0 returns every item whose group ID is 0, the
            // value a BOMItemImpl holds until setGroupID is called.
            if (item.getGroupID() == groupId) {
                groupItems.add(item);
            }
        }
        return groupItems;
    }

    @Override
    public void setDefaultCalCategoryId(int defaultCalCategoryId) {
        this.defaultCalCategoryId = defaultCalCategoryId;
    }
}
