package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A user's notification: the event it is for and the location group it watches. A new one is
 * active and has no event or location group yet.
 */
public class NotificationFpo implements FBData {
    private static final long serialVersionUID = -4106286573390151372L;

    private int id;
    private int typeId;
    private int locationGroupId;
    private boolean activeFlag = true;

    @Override
    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }
}
