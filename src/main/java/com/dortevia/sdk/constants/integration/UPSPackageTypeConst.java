package com.dortevia.sdk.constants.integration;

import com.dortevia.sdk.constants.FBConst;

/**
 * UPS package types; the ID is the UPS package type code.
 */
public enum UPSPackageTypeConst implements FBConst {
    LETTER(1, "UPS Letter"),
    PACKAGE(2, "Package"),
    TUBE(3, "Tube"),
    PAK(4, "Pak"),
    EXPRESS_BOX(21, "Express Box"),
    KG25_BOX(24, "UPS 25 KG Box"),
    KG10_BOX(25, "UPS 10 KG Box");

    private final int id;
    private final String name;

    UPSPackageTypeConst(int id, String name) {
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
    public static UPSPackageTypeConst getConst(int id) {
        for (UPSPackageTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return true when a return shipment can use this package type (every type but the two
     * kilogram boxes).
     */
    public boolean isReturnAvailable() {
        return this != KG25_BOX && this != KG10_BOX;
    }

    @Override
    public String toString() {
        return name;
    }
}
