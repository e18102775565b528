package com.dortevia.sdk.constants.customer;

import com.dortevia.sdk.constants.FBConst;

/**
 * What a sales order of a customer needs before it can be issued.
 */
public enum IssuableStatusConst implements FBConst {
    NONE(10, "Always Issuable"),
    PARTIAL(20, "Partial Payment"),
    FULL(30, "Full Payment");

    private final int id;
    private final String name;

    IssuableStatusConst(int id, String name) {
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
    public static IssuableStatusConst getConst(int id) {
        for (IssuableStatusConst value : values()) {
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
