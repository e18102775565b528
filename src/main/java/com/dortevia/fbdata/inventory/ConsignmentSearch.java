package com.dortevia.fbdata.inventory;

import com.dortevia.fbdata.FBData;

/**
 * A row of the consignment list: a consignment location (its ID is the row's) with its
 * description and the name of its location group.
 */
public class ConsignmentSearch implements FBData {
    private static final long serialVersionUID = 5571226387393400742L;

    private final int id;
    private final String name;
    private final String description;
    private final String locationGroup;

    public ConsignmentSearch(int id, String name, String description, String locationGroup) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.locationGroup = locationGroup;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationGroup() {
        return locationGroup;
    }
}
