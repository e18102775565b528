package com.dortevia.sdk.constants;

/**
 * Kinds of orders an item (a shipment, a receipt ...) can belong to.
 */
public enum OrderTypeConst implements FBConst {
    PO(10, "Purchase Order"),
    SO(20, "Sales Order");

    private final int id;
    private final String name;

    OrderTypeConst(int id, String name) {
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
