package com.dortevia.sdk.constants.to;

import com.dortevia.sdk.constants.FBConst;

/**
 * Status of a transfer order item, in the order an item goes through them (IDs ascend with it).
 */
public enum TOItemStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    PICKING(20, "Picking"),
    PARTIAL(30, "Partial"),
    PICKED(40, "Picked"),
    SHIPPED(50, "Shipped"),
    FULFILLED(60, "Fulfilled"),
    CLOSED_SHORT(70, "Closed Short"),
    VOID(80, "Void");

    private final int id;
    private final String name;

    TOItemStatusConst(int id, String name) {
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
    public static TOItemStatusConst getConstant(int id) {
        for (TOItemStatusConst value : values()) {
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
