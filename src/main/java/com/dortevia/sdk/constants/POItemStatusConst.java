package com.dortevia.sdk.constants;

/**
 * Status of a purchase order item, in the order an item goes through them (IDs ascend with it).
 */
public enum POItemStatusConst implements FBConst {
    ENTERED(10, "Entered"),
    PICKING(20, "Picking"),
    PARTIAL(30, "Partial"),
    PICKED(40, "Picked"),
    SHIPPED(45, "Shipped"),
    FULFILLED(50, "Fulfilled"),
    CLOSED_SHORT(60, "Closed Short"),
    VOID(70, "Void");

    private final int id;
    private final String name;

    POItemStatusConst(int id, String name) {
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
    public static POItemStatusConst getConstant(int id) {
        for (POItemStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return whether an item of this status can still take a vendor cost rule's cost: only an
     * entered item, as only entered items are edited.
     */
    public boolean canApplyVendorCostRules() {
        return this == ENTERED;
    }

    /**
     * @return whether an item of this status can be deleted from its order: only an entered item,
     * nothing picked or received on it yet.
     */
    public boolean isDeletable() {
        return this == ENTERED;
    }

    @Override
    public String toString() {
        return name;
    }
}
