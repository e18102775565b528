package com.dortevia.sdk.constants;

/**
 * The status invoices and bills get when they are exported to Xero.
 */
public enum XeroTransactionStatusConst implements FBConst {
    DRAFT(10, "DRAFT"),
    SUBMITTED(20, "SUBMITTED"),
    AUTHORISED(30, "AUTHORISED");

    private final int id;
    private final String name;

    XeroTransactionStatusConst(int id, String name) {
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
     * @return the constant with this name; null when no constant has it.
     */
    public static XeroTransactionStatusConst getConst(String name) {
        for (XeroTransactionStatusConst value : values()) {
            if (value.name.equals(name)) {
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
