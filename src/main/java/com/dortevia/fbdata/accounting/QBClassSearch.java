/*
 * Holds one row of the class list as a mutable bean: its ID, short name, full name and active
 * flag, each with a getter and a setter.
 */
package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;

/**
 * A class (accounting class) of the class list: its name and its full name with its parents.
 */
public class QBClassSearch implements FBData {
    private static final long serialVersionUID = 4185059767863731349L;

    private int id;
    /**
     * Set by the caller; nothing here builds it from the name.
     */
    private String fullName;
    private String name;
    /**
     * False until set, unlike QBClassFPO, whose flag starts true.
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

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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
