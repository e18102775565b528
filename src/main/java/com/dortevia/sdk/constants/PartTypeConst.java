package com.dortevia.sdk.constants;

import java.util.Arrays;
import java.util.List;

/**
 * Kinds of parts.
 */
public enum PartTypeConst implements FBConst {
    INVENTORY(10, "Inventory"),
    SERVICE(20, "Service"),
    LABOR(21, "Labor"),
    OVERHEAD(22, "Overhead"),
    NON_INVENTORY(30, "Non-Inventory"),
    INTERNAL_USE(40, "Internal Use"),
    CAPITAL(50, "Capital Equipment"),
    SHIPPING(60, "Shipping"),
    TAX(70, "Tax"),
    MISC(80, "Misc");

    private final int id;
    private final String name;

    PartTypeConst(int id, String name) {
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
    /**
     * Whether a part of this type is a cost landed on the goods of a receipt when it is reconciled
     * (freight, services, charges) rather than goods that receive landed cost.
     */
    public boolean isLandable() {
        return this == SERVICE || this == LABOR || this == OVERHEAD || this == SHIPPING || this == MISC;
    }

    public static PartTypeConst getConstant(int id) {
        for (PartTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the types a user picks from when creating or searching parts: every type but Tax and
     * Misc, which only order lines use.
     */
    public static PartTypeConst[] getMenuItemsArray() {
        return Arrays.stream(values()).filter(value -> value != TAX && value != MISC).toArray(PartTypeConst[]::new);
    }

    /**
     * @return the types a product's part can have: inventory, non-inventory, service and shipping.
     */
    public static List<PartTypeConst> getProductTypes() {
        return Arrays.asList(INVENTORY, NON_INVENTORY, SERVICE, SHIPPING);
    }

    /**
     * @return {@link #getProductTypes()} as an array.
     */
    public static PartTypeConst[] getProductTypesArray() {
        return getProductTypes().toArray(new PartTypeConst[0]);
    }

    @Override
    public String toString() {
        return name;
    }
}
