package com.dortevia.sdk.constants;

/**
 * The amount the adjustment of a pricing rule is based on.
 */
public enum PABaseAmountTypeConst implements FBConst {
    LIST_PRICE(10, "List Price"),
    AVERAGE_COST(20, "Average Cost"),
    STANDARD_COST(30, "Standard Cost"),
    LAST_VENDOR_COST(40, "Last Vendor Cost");

    private final int id;
    private final String name;

    PABaseAmountTypeConst(int id, String name) {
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
    public static PABaseAmountTypeConst getConst(int id) {
        for (PABaseAmountTypeConst value : values()) {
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
