/*
 * Holds an editable location record: name, description, type, group and default customer IDs, plus
 * five flags, each with a plain getter and setter. A freshly constructed object has every flag
 * false and null strings. setDefaultValues replaces those with a new location's values, so a new
 * location gets them only after that method runs.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * The location record as the location module edits it.
 */
public class LocationFPO implements FBData {
    private static final long serialVersionUID = 2051569852264423798L;

    /**
     * Not touched by setDefaultValues, so resetting a loaded record keeps its ID.
     */
    private int id;
    /**
     * Zero stands for no default customer, the value setDefaultValues writes; the same holds for
     * typeId and locationGroupId.
     */
    private int defaultCustomerId;
    private String description;
    private int locationGroupId;
    private String name;
    private int typeId;
    private boolean activeFlag;
    private boolean countedAsAvailable;
    private boolean defaultFlag;
    private boolean pickable;
    private boolean receivable;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getDefaultCustomerId() {
        return defaultCustomerId;
    }

    public String getDescription() {
        return description;
    }

    public int getLocationGroupId() {
        return locationGroupId;
    }

    public String getName() {
        return name;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isCountedAsAvailable() {
        return countedAsAvailable;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }

    public boolean isPickable() {
        return pickable;
    }

    public boolean isReceivable() {
        return receivable;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCountedAsAvailable(boolean countedAsAvailable) {
        this.countedAsAvailable = countedAsAvailable;
    }

    public void setDefaultCustomerId(int defaultCustomerId) {
        this.defaultCustomerId = defaultCustomerId;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocationGroupId(int locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickable(boolean pickable) {
        this.pickable = pickable;
    }

    public void setReceivable(boolean receivable) {
        this.receivable = receivable;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Resets the record to a new location's values: no text, no type, group or default
     * customer, active, counted as available, pickable and receivable (as the consignment wizard's
     * new location), not the default.
     */
    public void setDefaultValues() {
        // Empty strings rather than null, so the name and description read back as text even
        // before any is entered.
        name = "";
        description = "";
        typeId = 0;
        locationGroupId = 0;
        defaultCustomerId = 0;
        // These four flags are true for a new location, unlike the false each boolean field holds
        // after construction.
        activeFlag = true;
        countedAsAvailable = true;
        // A new location never starts as the default; the flag turns true only through
        // setDefaultFlag.
        defaultFlag = false;
        pickable = true;
        receivable = true;
    }
}
