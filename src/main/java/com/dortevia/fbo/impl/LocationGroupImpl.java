/*
 * Holds a location group's id, name, active flag, default QB class id and user-default flag for
 * the client, with plain getters and setters and no checks. It implements FBData as well, and
 * getId and getName read the same fields as getLocationGroupID and getLocationGroupName.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbdata.FBData;
import com.dortevia.fbo.LocationGroup;

/**
 * The LocationGroup the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class LocationGroupImpl implements LocationGroup, FBData {

    private static final long serialVersionUID = 1L;

    private int locationGroupID;
    private String locationGroupName;
    private boolean active;
    private int defaultQBClassID;
    private boolean userDefaultLG;

    /**
     * Leaves every field at its Java default: ids 0, name null, both flags false.
     */
    public LocationGroupImpl() {
    }

    /**
     * Sets every field but userDefaultLG, which stays false until setUserDefaultLG is called.
     */
    public LocationGroupImpl(int locationGroupID, String locationGroupName, boolean active, int defaultQBClassID) {
        this.locationGroupID = locationGroupID;
        this.locationGroupName = locationGroupName;
        this.active = active;
        this.defaultQBClassID = defaultQBClassID;
    }

    @Override
    public int getLocationGroupID() {
        return locationGroupID;
    }

    /**
     * Reads locationGroupID, so setLocationGroupID changes this value too; there is no separate
     * setId.
     */
    @Override
    public int getId() {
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
    public String getName() {
        return locationGroupName;
    }

    @Override
    public void setLocationGroupName(String locationGroupName) {
        this.locationGroupName = locationGroupName;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getDefaultQBClassID() {
        return defaultQBClassID;
    }

    @Override
    public void setDefaultQBClassID(int defaultQBClassID) {
        this.defaultQBClassID = defaultQBClassID;
    }

    @Override
    public boolean isUserDefaultLG() {
        return userDefaultLG;
    }

    @Override
    public void setUserDefaultLG(boolean userDefaultLG) {
        this.userDefaultLG = userDefaultLG;
    }
}
