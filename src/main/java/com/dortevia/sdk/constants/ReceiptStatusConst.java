package com.dortevia.sdk.constants;

import java.util.ArrayList;

/**
 * Status of a receipt (the receiving of an order). All and All Open are search choices, not
 * statuses: the search panels send an ID above 0 only, so All Open's (5) goes and All's (-1) does
 * not.
 */
public enum ReceiptStatusConst implements FBConst {
    ALL(-1, "All"),
    ALL_OPEN(5, "All Open"),
    ENTERED(10, "Entered"),
    RECONCILED(20, "Reconciled"),
    RECEIVED(30, "Received"),
    FULFILLED(40, "Fulfilled");

    private final int id;
    private final String name;

    ReceiptStatusConst(int id, String name) {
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
     * @return an {ID, name} pair per constant, in declaration order.
     */
    public static ArrayList<Object[]> getList() {
        ArrayList<Object[]> list = new ArrayList<>();
        for (ReceiptStatusConst value : values()) {
            list.add(new Object[] {value.id, value.name});
        }
        return list;
    }

    /**
     * @return the ID of the status with this name; null when no status has it.
     */
    public static Integer getConstantID(String name) {
        for (ReceiptStatusConst value : values()) {
            if (value.name.equals(name)) {
                return value.id;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
