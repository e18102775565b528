/*
 * Paid-status search choices, each with an ID and a label; ALL takes ID 0, unlike the -1 that ALL
 * has in the pick and transfer order enums.
 */
package com.dortevia.sdk.constants.so;

import com.dortevia.sdk.constants.FBConst;

/**
 * Whether a sales order is paid, for searches.
 */
public enum PaidStatusConst implements FBConst {
    ALL(0, "All"),
    PAID(10, "Paid"),
    UNPAID(20, "Unpaid");

    private final int id;
    private final String name;

    PaidStatusConst(int id, String name) {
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
