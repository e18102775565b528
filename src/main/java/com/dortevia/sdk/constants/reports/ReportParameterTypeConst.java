/*
 * Four ways a report parameter is asked for, each with a fixed numeric ID and a display label.
 */
package com.dortevia.sdk.constants.reports;

import com.dortevia.sdk.constants.FBConst;

/**
 * How a report parameter is asked for.
 */
public enum ReportParameterTypeConst implements FBConst {
    REQUIRED(10, "Required"),
    OPTIONAL(20, "Optional"),
    COLUMN(30, "Column"),
    PRINTER(40, "Printer");

    private final int id;
    private final String name;

    ReportParameterTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the stored ID (10 to 40), not the ordinal, so reordering the constants keeps the IDs
     * stable.
     */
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
