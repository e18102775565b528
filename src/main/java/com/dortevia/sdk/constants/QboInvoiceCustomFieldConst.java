package com.dortevia.sdk.constants;

/**
 * What a custom field of an invoice exported to QuickBooks Online is filled with.
 */
public enum QboInvoiceCustomFieldConst implements FBConst {
    NONE(0, "None"),
    CUSTOMER_PO(10, "Customer PO"),
    SALESPERSON(20, "Salesperson"),
    ORDER_NUMBER(30, "Order Number"),
    SHIP_DATE(40, "Ship Date");

    private final int id;
    private final String name;

    QboInvoiceCustomFieldConst(int id, String name) {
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
    public static QboInvoiceCustomFieldConst getConst(int id) {
        for (QboInvoiceCustomFieldConst value : values()) {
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
