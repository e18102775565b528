/*
 * Declares a bill of materials as an interface that extends Memos. It holds a header (number,
 * revision, type, active flag and defaults such as pick locations and estimated duration) plus a
 * list of BOMItem lines and a list of BOMItemGroup groups. Items and groups live in separate
 * lists; an item carries its group's ID through BOMItem.getGroupID, and getItemGroup and
 * getGroupItems look groups and their items up by ID rather than by position.
 */
package com.dortevia.fbo.wo;

import com.dortevia.fbo.CustomField;
import com.dortevia.fbo.Location;
import com.dortevia.fbo.Memo;
import com.dortevia.fbo.Memos;
import com.dortevia.sdk.constants.wo.BOMAutoCreateTypeConst;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bill of materials: what a finished good is made of, with its default settings.
 */
public interface BOM extends Memos {

    boolean isActive();

    void setActive(boolean active);

    boolean isConfigurationValid();

    List<CustomField> getCustomFieldList();

    void setCustomFieldList(List<CustomField> customFieldList);

    Date getDateCreated();

    Date getDateLastModified();

    int getDefaultCalCategoryId();

    List<Location> getDefaultPickLocations();

    void setDefaultPickLocations(List<Location> defaultPickLocations);

    String getDescription();

    void setDescription(String description);

    int getEstimatedDuration();

    void setEstimatedDuration(int estimatedDuration);

    void setID(int id);

    String getNote();

    void setNote(String note);

    String getNum();

    void setNum(String num);

    boolean isPickFromLocation();

    void setPickFromLocation(boolean pickFromLocation);

    int getQBClassId();

    void setQBClassId(int qbClassId);

    String getRevision();

    void setRevision(String revision);

    String getStatisticsDateRange();

    void setStatisticsDateRange(String statisticsDateRange);

    int getTypeID();

    void setTypeID(int typeID);

    String getUrl();

    void setUrl(String url);

    String getUserName();

    void setMemoList(List<Memo> memoList);

    BOMAutoCreateTypeConst getAutoCreateType();

    void setAutoCreateType(BOMAutoCreateTypeConst autoCreateType);

    ArrayList<BOMItem> getItems();

    /**
     * The item with the given id, or null.
     */
    BOMItem getItem(int bomItemId);

    /**
     * The finished-good items.
     */
    ArrayList<BOMItem> getFinishedGoods();

    ArrayList<BOMItemGroup> getItemGroups();

    /**
     * setItems and addItem are the two ways the item list changes. getItem, getFinishedGoods and
     * getGroupItems read that list, so an item must be added before those lookups can find it.
     */
    void setItems(ArrayList<BOMItem> items);

    void addItem(BOMItem item);

    void setItemGroups(ArrayList<BOMItemGroup> itemGroups);

    /**
     * The group with the given id, or null.
     */
    BOMItemGroup getItemGroup(int groupId);

    /**
     * The items of the group with the given id.
     */
    ArrayList<BOMItem> getGroupItems(int groupId);

    void setDefaultCalCategoryId(int defaultCalCategoryId);
}
