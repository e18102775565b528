package com.dortevia.sdk.constants.so;

import com.dortevia.sdk.constants.FBConst;

/**
 * How a sales order checks for insufficient inventory when it is saved or issued.
 */
public enum InsufficientInventoryConst implements FBConst {
    DONT_CHECK(0, "Don't Check"),
    SO_LOCATION_GROUP(10, "Sales Order's Location Group"),
    ALL_LOCATION_GROUPS(20, "All Location Groups");

    private final int id;
    private final String name;

    InsufficientInventoryConst(int id, String name) {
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
