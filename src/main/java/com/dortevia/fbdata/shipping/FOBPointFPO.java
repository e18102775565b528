/*
 * Mutable bean for one FOB point: an ID, a name and an active flag, each set and read back as is.
 */
package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * An FOB point.
 */
public class FOBPointFPO implements FBData {
    private static final long serialVersionUID = -8208143684091343280L;

    private int id;
    private String name;
    /**
     * Starts false, so a new point is inactive until setActiveFlag(true) is called.
     */
    private boolean activeFlag;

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

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
