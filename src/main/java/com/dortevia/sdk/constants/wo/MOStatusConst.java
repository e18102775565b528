package com.dortevia.sdk.constants.wo;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;

/**
 * Status of a manufacture order, in the order it goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum MOStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    ISSUED(20, "Issued"),
    PARTIAL(30, "Partial"),
    FULFILLED(40, "Fulfilled"),
    CLOSED_SHORT(50, "Closed Short"),
    VOID(60, "Void");

    private final int id;
    private final String name;

    MOStatusConst(int id, String name) {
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
    public static MOStatusConst getConst(int id) {
        for (MOStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constants for a combo box: every status, the search choices only when includeAll.
     */
    public static MOStatusConst[] getComboValues(boolean includeAll) {
        if (includeAll) {
            return values();
        }
        return Arrays.stream(values()).filter(value -> value != ALL && value != ALL_OPEN).toArray(MOStatusConst[]::new);
    }

    public boolean isFulfilled() {
        return this == FULFILLED;
    }

    public boolean isEntered() {
        return this == ENTERED;
    }

    public boolean isIssued() {
        return this == ISSUED;
    }

    @Override
    public String toString() {
        return name;
    }
}
