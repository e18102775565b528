package com.dortevia.sdk.constants;

/**
 * Status of a sales order item, in the order an item goes through them (IDs ascend with it).
 */
public enum SOItemStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    AWAITING_BUILD(11, "Awaiting Build"),
    BUILDING(12, "Building"),
    BUILT(14, "Built"),
    PICKING(20, "Picking"),
    PARTIAL(30, "Partial"),
    PICKED(40, "Picked"),
    FULFILLED(50, "Fulfilled"),
    CLOSED_SHORT(60, "Closed Short"),
    VOID(70, "Void"),
    CANCELLED(75, "Cancelled"),
    HISTORICAL(95, "Historical");

    private final int id;
    private final String name;

    SOItemStatusConst(int id, String name) {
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
    public static SOItemStatusConst getConstant(int id) {
        for (SOItemStatusConst value : values()) {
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
