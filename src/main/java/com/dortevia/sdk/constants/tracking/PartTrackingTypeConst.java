/*
 * Eight value kinds a part tracking field holds, with IDs rising by 10 from 10 to 80, each with a
 * display label.
 */
package com.dortevia.sdk.constants.tracking;

import com.dortevia.sdk.constants.FBConst;

/**
 * Kinds of values a part tracking field holds.
 */
public enum PartTrackingTypeConst implements FBConst {
    TEXT(10, "Text"),
    DATE(20, "Date"),
    /**
     * A date kind of its own, labelled "Expiration Date".
     */
    DATE_EXPIRE(30, "Expiration Date"),
    SERIAL_NUM(40, "Serial Number"),
    CHECK_BOX(50, "Checkbox"),
    COUNT(60, "Count"),
    MONEY(70, "Money"),
    QUANTITY(80, "Quantity");

    private final int id;
    private final String name;

    PartTrackingTypeConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the stored ID, e.g. 80 for QUANTITY.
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
