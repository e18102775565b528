package com.dortevia.sdk.constants.pick;

import com.dortevia.sdk.constants.FBConst;

/**
 * Status of a pick, in the order a pick goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum PickStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    STARTED(20, "Started"),
    COMMITTED(30, "Committed"),
    FINISHED(40, "Finished");

    private final int id;
    private final String name;

    PickStatusConst(int id, String name) {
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
    public static PickStatusConst getConstant(int id) {
        for (PickStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constant with this name; null when no constant has it.
     */
    public static PickStatusConst getConstant(String name) {
        for (PickStatusConst value : values()) {
            if (value.name.equals(name)) {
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
