/*
 * Holds one carrier row as four independent fields, each read and written through a plain getter
 * and setter with no checks, so a null name or description passes through unchanged.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A carrier of the carrier list.
 */
public class CarrierSearch implements FBData {
    private static final long serialVersionUID = -1637442943742606701L;

    /**
     * Zero until setId is called, the int default.
     */
    private int id;
    private String description;
    private String name;
    private boolean activeFlag;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }
}
