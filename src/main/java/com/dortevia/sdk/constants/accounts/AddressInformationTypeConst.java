/*
 * Lists the kinds of contact entry an address can hold. Each kind has a numeric ID and a display
 * name, and toString returns the name so a list shows it directly.
 */
package com.dortevia.sdk.constants.accounts;

import com.dortevia.sdk.constants.FBConst;

/**
 * Kinds of contact entries an address can hold.
 */
public enum AddressInformationTypeConst implements FBConst {
    /**
     * IDs step by ten and differ from ordinal(), and there is no ID lookup here, so mapping an ID
     * back needs a scan of values().
     */
    MAIN(10, "Main"),
    EMAIL(20, "Email"),
    OTHER(30, "Other"),
    FAX(40, "Fax"),
    MOBILE(50, "Mobile");

    private final int id;
    private final String name;

    AddressInformationTypeConst(int id, String name) {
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
