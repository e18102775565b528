package com.dortevia.sdk.constants.so;

import com.dortevia.sdk.constants.FBConst;

/**
 * Which items a purchase order made from a sales order gets, and in what quantity.
 */
public enum SoToPoConst implements FBConst {
    ALL_ITEMS(0, "All items"),
    SHORT_ITEMS_QTY_FROM_SO(1, "Short items, sales order quantity"),
    SHORT_ITEMS_QTY_SHORT(3, "Short items, quantity short");

    private final int id;
    private final String name;

    SoToPoConst(int id, String name) {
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
