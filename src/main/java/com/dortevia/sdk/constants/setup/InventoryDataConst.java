package com.dortevia.sdk.constants.setup;

import com.dortevia.sdk.constants.FBConst;

/**
 * What the inventory panel of the quick find shows: the inventory data with the part image, the
 * data alone, or nothing.
 */
public enum InventoryDataConst implements FBConst {
    BOTH(10, "Inventory Data and Image"),
    DATA(20, "Inventory Data Only"),
    NONE(30, "None");

    private final int id;
    private final String name;

    InventoryDataConst(int id, String name) {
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
     * @return the constant with the ID; NONE when there is none (e.g. -1 for no selection).
     */
    public static InventoryDataConst getConstant(int id) {
        for (InventoryDataConst constant : values()) {
            if (constant.id == id) {
                return constant;
            }
        }
        return NONE;
    }

    @Override
    public String toString() {
        return name;
    }
}
