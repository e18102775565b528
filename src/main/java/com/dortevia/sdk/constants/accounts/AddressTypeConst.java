package com.dortevia.sdk.constants.accounts;

import com.dortevia.sdk.constants.FBConst;

/**
 * Kinds of addresses an account can have.
 */
public enum AddressTypeConst implements FBConst {
    SHIPPING(10, "Ship To", "Shipping"),
    BILLING(20, "Bill To", "Billing"),
    REMIT(30, "Remit To", "Remit To"),
    MAIN_OFFICE(50, "Main Office", "Main Office");

    private final int id;
    private final String name;
    private final String title;

    AddressTypeConst(int id, String name, String title) {
        this.id = id;
        this.name = name;
        this.title = title;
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
     * @return the address kind as a heading word, e.g. "Shipping" (in "Shipping Details").
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the kind with this ID; null when no kind has it.
     */
    public static AddressTypeConst getConstant(int id) {
        for (AddressTypeConst value : values()) {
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
