package com.dortevia.sdk.constants.wo;

import com.dortevia.sdk.constants.FBConst;

import java.util.Arrays;

/**
 * When a sales order creates a manufacture order for an item with a bill of materials. ALL is the
 * search choice for every type; the others are in the order of the BOM slider (positions 1-5).
 */
public enum BOMAutoCreateTypeConst implements FBConst {
    ALL(-1, "All"),
    NEVER(10, "Never"),
    SHORT_QTY(20, "Short Quantity"),
    ORDER_QTY(30, "Order Quantity"),
    ALWAYS_CREATE(40, "Always"),
    BUILD_TO_ORDER(50, "Build to Order");

    private final int id;
    private final String name;

    BOMAutoCreateTypeConst(int id, String name) {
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
    public static BOMAutoCreateTypeConst getConst(int id) {
        for (BOMAutoCreateTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return what a sales order does with an item of this type, for the BOM module.
     */
    public String getTooltip() {
        switch (this) {
            case NEVER:
                return "A manufacture order is never created for this item.";
            case SHORT_QTY:
                return "A manufacture order is created for the quantity the sales order is short.";
            case ORDER_QTY:
                return "A manufacture order is created for the whole quantity ordered.";
            case ALWAYS_CREATE:
                return "A manufacture order is always created for the quantity ordered, even when it is in stock.";
            case BUILD_TO_ORDER:
                return "The item is built to order: a manufacture order is created for each sale and the item is built for it.";
            default:
                return "";
        }
    }

    /**
     * @return the constants for a combo box: every type, ALL only when includeAll.
     */
    public static BOMAutoCreateTypeConst[] getComboValues(boolean includeAll) {
        if (includeAll) {
            return values();
        }
        return Arrays.stream(values()).filter(value -> value != ALL).toArray(BOMAutoCreateTypeConst[]::new);
    }

    /**
     * @return this type's position on the BOM slider (1-5); 0 for ALL, which is not on it.
     */
    public int getSliderPosition() {
        return ordinal();
    }

    /**
     * @return the type at this slider position; null when no type is there.
     */
    public static BOMAutoCreateTypeConst getConstBySliderPosition(int position) {
        if (position < 1 || position >= values().length) {
            return null;
        }
        return values()[position];
    }

    @Override
    public String toString() {
        return name;
    }
}
