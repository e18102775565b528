package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * The location group record as the location group module edits it.
 */
public class LocationGroupFPO implements FBData {
    private static final long serialVersionUID = 9210405070846192646L;

    private int id;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Resets the record to a new group's values: no name.
     */
    public void setDefaultValues() {
        name = "";
    }
}
