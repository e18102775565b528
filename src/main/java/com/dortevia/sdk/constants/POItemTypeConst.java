package com.dortevia.sdk.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Kinds of purchase order items.
 */
public enum POItemTypeConst implements FBConst {
    PURCHASE(10, "Purchase"),
    MISC_PURCHASE(11, "Misc. Purchase"),
    CREDIT_RETURN(20, "Credit Return"),
    MISC_CREDIT(21, "Misc. Credit"),
    OUT_SOURCED(30, "Out Sourced"),
    SHIPPING(40, "Shipping");

    private final int id;
    private final String name;

    POItemTypeConst(int id, String name) {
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
    public static POItemTypeConst getConstant(int id) {
        for (POItemTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the types an item of this type can be changed to, itself included: a purchase to a
     * credit return or an out-sourced item, a misc. purchase to a misc. credit, and back; any other
     * type only to itself.
     */
    public static List<POItemTypeConst> getFilteredList(POItemTypeConst type) {
        List<POItemTypeConst> list = new ArrayList<>();
        switch (type) {
            case PURCHASE:
            case CREDIT_RETURN:
            case OUT_SOURCED:
                list.add(PURCHASE);
                list.add(CREDIT_RETURN);
                list.add(OUT_SOURCED);
                break;
            case MISC_PURCHASE:
            case MISC_CREDIT:
                list.add(MISC_PURCHASE);
                list.add(MISC_CREDIT);
                break;
            default:
                list.add(type);
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
