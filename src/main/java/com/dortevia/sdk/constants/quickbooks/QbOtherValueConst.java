package com.dortevia.sdk.constants.quickbooks;

import com.dortevia.sdk.constants.FBConst;

/**
 * What the Other fields of an invoice exported to the accounting system are filled with.
 */
public enum QbOtherValueConst implements FBConst {
    NONE(0, "None"),
    CUSTOMER_PO(10, "Customer PO"),
    SALESPERSON(20, "Salesperson"),
    ORDER_NUMBER(30, "Order Number"),
    SHIP_DATE(40, "Ship Date");

    private final int id;
    private final String name;

    QbOtherValueConst(int id, String name) {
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
