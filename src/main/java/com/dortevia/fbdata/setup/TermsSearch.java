package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * Payment terms as a row of the terms search: ID, name and active flag.
 */
public class TermsSearch implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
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
