package com.dortevia.sdk.constants.accounts;

import com.dortevia.sdk.constants.FBConst;

/**
 * Kinds of addresses an account can have.
 */
public enum AddressTypeConst implements FBConst {
    SHIPPING(10, "Ship To"),
    BILLING(20, "Bill To"),
    REMIT(30, "Remit To"),
    MAIN_OFFICE(50, "Main Office");

    private final int id;
    private final String name;

    AddressTypeConst(int id, String name) {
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
