package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A location group as orders carry it: its ID, name and default class.
 */
public class LocationGroup implements FBData {
    private static final long serialVersionUID = -5609257750335818426L;

    private int id;
    private int defaultQBClassID;
    private String locationGroupName;
    private int locationGroupID;

    @Override
    public int getId() {
        return id;
    }

    public int getDefaultQBClassID() {
        return defaultQBClassID;
    }

    public String getLocationGroupName() {
        return locationGroupName;
    }

    public void setLocationGroupID(int locationGroupID) {
        this.locationGroupID = locationGroupID;
    }

    public void setDefaultQBClassID(int defaultQBClassID) {
        this.defaultQBClassID = defaultQBClassID;
    }

    public void setLocationGroupName(String locationGroupName) {
        this.locationGroupName = locationGroupName;
    }
}
