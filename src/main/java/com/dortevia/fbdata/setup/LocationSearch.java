/*
 * Holds one location list row, filled either field by field through setters or all at once through
 * the ten-argument constructor. The group's name and ID travel with the location, so
 * getDisplayName builds its label from this row alone.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A row of the location list, with its group and default tag.
 */
public class LocationSearch implements FBData {
    private static final long serialVersionUID = 3154448142919647707L;

    private int id;
    private String description;
    private String group;
    private int groupID;
    private String name;
    /**
     * Tags are long values, while the row's own ID is an int.
     */
    private long tagID;
    private long tagNum;
    private int typeID;
    private boolean active;
    private boolean receivable;

    /**
     * Leaves every field at its default: zero IDs and tag values, null strings and false flags.
     */
    public LocationSearch() {
    }

    /**
     * The tag arguments come as tagNum then tagID, the reverse of the field order; both are long,
     * so swapping them still compiles.
     */
    public LocationSearch(int id, String name, String description, String group, int groupID, long tagNum,
            long tagID, int typeID, boolean active, boolean receivable) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.group = group;
        this.groupID = groupID;
        this.tagNum = tagNum;
        this.tagID = tagID;
        this.typeID = typeID;
        this.active = active;
        this.receivable = receivable;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getGroup() {
        return group;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getName() {
        return name;
    }

    public long getTagID() {
        return tagID;
    }

    public long getTagNum() {
        return tagNum;
    }

    public int getTypeID() {
        return typeID;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isReceivable() {
        return receivable;
    }

    /**
     * @return the location as users name it: "group-location".
     */
    public String getDisplayName() {
        // A null group or name shows up as the text null; for example, group Main and name A1 give
        // Main-A1, while a null group gives null-A1.
        return group + "-" + name;
    }

    /**
     * @return the same as {@link #getGroupID()}: the ID of the location's group.
     */
    public int getLocationGroupId() {
        // Reads the same field as getGroupID, so setGroupID changes both.
        return groupID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagID(long tagID) {
        this.tagID = tagID;
    }

    public void setTagNum(long tagNum) {
        this.tagNum = tagNum;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setReceivable(boolean receivable) {
        this.receivable = receivable;
    }
}
