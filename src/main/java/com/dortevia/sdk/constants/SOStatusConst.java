package com.dortevia.sdk.constants;

import java.util.ArrayList;

/**
 * Status of a sales order, in the order a sales order goes through them (IDs ascend with it).
 * All and All Open are search choices, not statuses: the search panels send an ID above 0 only,
 * so All Open's (5) goes and All's (-1) does not.
 */
public enum SOStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ESTIMATE(10, "Estimate"),
    ISSUED(20, "Issued"),
    IN_PROGRESS(25, "In Progress"),
    FULFILLED(60, "Fulfilled"),
    CLOSED_SHORT(70, "Closed Short"),
    VOID(80, "Void"),
    CANCELLED(85, "Cancelled"),
    EXPIRED(90, "Expired"),
    HISTORICAL(95, "Historical");

    private final int id;
    private final String name;

    SOStatusConst(int id, String name) {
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
    public static SOStatusConst getConstant(int id) {
        for (SOStatusConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return an {ID, name} pair per constant, in declaration order.
     */
    public static ArrayList<Object[]> getList() {
        ArrayList<Object[]> list = new ArrayList<>();
        for (SOStatusConst value : values()) {
            list.add(new Object[] {value.id, value.name});
        }
        return list;
    }

    @Override
    public String toString() {
        return name;
    }
}
