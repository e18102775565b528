/*
 * Lists the three shipping payment terms with IDs 10, 20 and 30 and their display names; toString
 * returns the display name, so the constants render as their labels.
 */
package com.dortevia.sdk.constants;

/**
 * Who pays for shipping.
 */
public enum ShippingTermsConst implements FBConst {
    PREPAID_BILLED(10, "Prepaid & Billed"),
    PREPAID(20, "Prepaid"),
    FREIGHT_COLLECT(30, "Freight Collect");

    private final int id;
    private final String name;

    ShippingTermsConst(int id, String name) {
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
