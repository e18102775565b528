package com.peldatec.common.data.inventory;

import com.dortevia.fbo.Location;
import com.jdc.components.ListItem;

import java.io.Serializable;

/**
 * A location that holds a part, in a pick-a-location list: its ID, shown as
 * "location group - location".
 */
public class PartLocationSearchItem implements ListItem, Serializable {

    private static final long serialVersionUID = 1L;

    private final int locationID;
    private final String name;

    public PartLocationSearchItem(Location location) {
        this.locationID = location.getLocationID();
        this.name = location.getLocationGroupName() + " - " + location.getName();
    }

    public int getLocationID() {
        return locationID;
    }

    @Override
    public int getID() {
        return locationID;
    }

    @Override
    public Object getValue() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
