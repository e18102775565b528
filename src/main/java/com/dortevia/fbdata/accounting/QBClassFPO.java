package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;

/**
 * An accounting class as the Class module edits it: its name, the class it is a sub-class of
 * (parent ID, 0 for a top class) and its active flag.
 */
public class QBClassFPO implements FBData {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int parentId;
    private boolean activeFlag = true;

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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }
}
