package com.dortevia.sdk.constants;

import java.util.Arrays;

/**
 * Kinds of orders an item (a shipment, a receipt, a pick ...) can belong to. ALL is the search
 * choice for every kind; NONE stands for no order.
 */
public enum OrderTypeConst implements FBConst {
    ALL(-1, "All"),
    NONE(0, "None"),
    PO(10, "Purchase Order"),
    SO(20, "Sales Order"),
    TO(30, "Transfer Order"),
    WO(40, "Work Order");

    private final int id;
    private final String name;

    OrderTypeConst(int id, String name) {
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
     * @return the kind with this ID; null when no kind has it.
     */
    public static OrderTypeConst getConstant(int id) {
        for (OrderTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the kind with this name; null when no kind has it.
     */
    public static OrderTypeConst getConstant(String name) {
        for (OrderTypeConst value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the choices of a pick search: All and every kind of order.
     */
    public static OrderTypeConst[] getListSearch() {
        return Arrays.stream(values()).filter(value -> value != NONE).toArray(OrderTypeConst[]::new);
    }

    /**
     * @return every kind of order (neither All nor None).
     */
    public static OrderTypeConst[] getOrderList() {
        return Arrays.stream(values()).filter(value -> value != ALL && value != NONE).toArray(OrderTypeConst[]::new);
    }

    /**
     * @return the choices of a receiving or shipping search: All and the orders that receive and
     * ship (purchase, sales and transfer orders).
     */
    public static OrderTypeConst[] getReceivingList() {
        return new OrderTypeConst[] {ALL, PO, SO, TO};
    }

    @Override
    public String toString() {
        return name;
    }
}
