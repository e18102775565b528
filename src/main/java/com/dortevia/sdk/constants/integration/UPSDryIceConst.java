package com.dortevia.sdk.constants.integration;

import com.dortevia.sdk.constants.FBConst;

/**
 * Regulation sets that apply to a UPS package with dry ice.
 */
public enum UPSDryIceConst implements FBConst {
    DOT(10, "CFR"),
    IATA(20, "IATA");

    private final int id;
    private final String name;

    UPSDryIceConst(int id, String name) {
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
    public static UPSDryIceConst findByName(String name) {
        for (UPSDryIceConst value : values()) {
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
