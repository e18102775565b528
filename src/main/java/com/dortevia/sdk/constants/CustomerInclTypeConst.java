/*
 * Sets which customers a pricing rule covers: all of them, one customer, or one customer group,
 * each with an ID stepping by ten and a display name that toString returns.
 */
package com.dortevia.sdk.constants;

/**
 * Which customers a pricing rule applies to.
 */
public enum CustomerInclTypeConst implements FBConst {
    ALL(10, "All Customers"),
    CUSTOMER(20, "Customer"),
    CUSTOMER_GROUP(30, "Customer Group");

    private final int id;
    private final String name;

    CustomerInclTypeConst(int id, String name) {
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
