package com.dortevia.sdk.constants.bi;

import com.dortevia.sdk.constants.FBConst;

/**
 * What a user may do with a BI report.
 */
public enum AccessLevelConst implements FBConst {
    NONE(0, "None"),
    VIEW(10, "View"),
    EDIT_SETTINGS(20, "Edit Settings"),
    EDIT(30, "Edit");

    private final int id;
    private final String name;

    AccessLevelConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the constant with this ID; null when no constant has it.
     */
    public static AccessLevelConst getConstant(int id) {
        for (AccessLevelConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
