/*
 * Holds one shipping-terms record, with getters for all four values and setters for all but
 * readOnly.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * Shipping terms.
 */
public class ShipTermFPO implements FBData {
    private static final long serialVersionUID = -2670164548935667733L;

    private int id;
    private String name;
    private boolean activeFlag;
    /**
     * Has only a getter, so nothing in this class sets it, and a record created with new reports
     * false.
     */
    private boolean readOnly;

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }
}
