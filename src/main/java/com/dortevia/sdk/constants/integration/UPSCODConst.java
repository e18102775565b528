/*
 * Lists the two ways a UPS collect-on-delivery amount may be paid, each with an ID and a display
 * name that toString also returns.
 */
package com.dortevia.sdk.constants.integration;

import com.dortevia.sdk.constants.FBConst;

/**
 * How a UPS collect-on-delivery amount may be paid.
 */
public enum UPSCODConst implements FBConst {
    /**
     * The IDs are 0 and 8, not evenly spaced, so code that maps an ID back must scan values().
     */
    ALL_FUNDS(0, "All Funds"),
    CHECK_ONLY(8, "Cashier's Check or Money Order");

    private final int id;
    private final String name;

    UPSCODConst(int id, String name) {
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

    @Override
    public String toString() {
        return name;
    }
}
