/*
 * Holds a location's fields for the client with plain getters and setters. Two methods have logic:
 * getDisplayName joins the group name and the location name, and setDefaultValues puts every field
 * back to the values of a new location. A freshly constructed instance differs from that default:
 * its strings are null and active is false until setDefaultValues is called.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.Location;

/**
 * The Location the client works with: plain data as the server sends it and the client sends it
 * back.
 */
public class LocationImpl implements Location {

    private static final long serialVersionUID = 1L;

    private int locationID;
    private String name;
    private String description;
    private int locationGroupID;
    private String locationGroupName;
    private long tagNumber;
    private long tagID;
    private int typeID;
    private boolean active;
    private boolean receivable;

    @Override
    public int getLocationID() {
        return locationID;
    }

    @Override
    public void setLocationID(int locationID) {
        this.locationID = locationID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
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
    public int getLocationGroupID() {
        return locationGroupID;
    }

    @Override
    public void setLocationGroupID(int locationGroupID) {
        this.locationGroupID = locationGroupID;
    }

    @Override
    public String getLocationGroupName() {
        return locationGroupName;
    }

    @Override
    public void setLocationGroupName(String locationGroupName) {
        this.locationGroupName = locationGroupName;
    }

    @Override
    public long getTagNumber() {
        return tagNumber;
    }

    @Override
    public void setTagNumber(long tagNumber) {
        this.tagNumber = tagNumber;
    }

    @Override
    public long getTagID() {
        return tagID;
    }

    @Override
    public void setTagID(long tagID) {
        this.tagID = tagID;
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
    public boolean getActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isReceivable() {
        return receivable;
    }

    @Override
    public void setReceivable(boolean receivable) {
        this.receivable = receivable;
    }

    @Override
    public String getDisplayName() {
        // Falls back to the bare name when there is no group name, so no leading hyphen appears.
        // With group "" and name "100" the result is "100"; with group "Main" and name "100" it is
        // "Main-100". A null name with a group name gives "Main-null" through string
        // concatenation.
        if (locationGroupName == null || locationGroupName.isEmpty()) {
            return name;
        }
        return locationGroupName + "-" + name;
    }

    @Override
    public void setDefaultValues() {
        // Sets ids, tag number and tag id to 0 and texts to "" rather than null. Afterwards
        // getDisplayName returns "": the empty group name falls through to the empty name.
        locationID = 0;
        name = "";
        description = "";
        locationGroupID = 0;
        locationGroupName = "";
        tagNumber = 0;
        tagID = 0;
        typeID = 0;
        active = true;
        receivable = false;
    }
}
