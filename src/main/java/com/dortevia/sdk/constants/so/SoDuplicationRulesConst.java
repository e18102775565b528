/*
 * Three salesperson rules for a duplicated sales order: the current user, the original one, or the
 * customer's default, each with an ID and a label.
 */
package com.dortevia.sdk.constants.so;

import com.dortevia.sdk.constants.FBConst;

/**
 * Who is the salesperson of a duplicated sales order.
 */
public enum SoDuplicationRulesConst implements FBConst {
    USER_AS_SALESPERSON(10, "Current user"),
    KEEP_SALESPERSON(20, "Original salesperson"),
    CUSTOMER_SALESPERSON(30, "Customer's default salesperson");

    private final int id;
    private final String name;

    SoDuplicationRulesConst(int id, String name) {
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
     * Gives the label, e.g. "Current user", wherever a constant is shown as text.
     */
    @Override
    public String toString() {
        return name;
    }
}
