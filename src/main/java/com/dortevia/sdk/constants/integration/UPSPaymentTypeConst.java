/*
 * Lists who pays a UPS shipment, pairing each choice with an ID and a display name. getConstant
 * maps a stored ID back to its constant, and toString shows the name.
 */
package com.dortevia.sdk.constants.integration;

import com.dortevia.sdk.constants.FBConst;

/**
 * Who pays a UPS shipment.
 */
public enum UPSPaymentTypeConst implements FBConst {
    PREPAID(10, "Prepaid"),
    CREDIT_CARD(20, "Credit Card"),
    FREIGHT_COLLECT(30, "Freight Collect"),
    THIRD_PARTY(40, "Third Party");

    private final int id;
    private final String name;

    UPSPaymentTypeConst(int id, String name) {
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
    public static UPSPaymentTypeConst getConstant(int id) {
        // A linear scan over the four constants. An unknown ID such as 0 or 50 matches nothing and
        // falls through to null, so callers must check the result.
        for (UPSPaymentTypeConst value : values()) {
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
