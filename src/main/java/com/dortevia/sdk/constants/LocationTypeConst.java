package com.dortevia.sdk.constants;

import java.util.Arrays;

/**
 * Kinds of inventory locations.
 */
public enum LocationTypeConst implements FBConst {
    STOCK(10, "Stock"),
    RECEIVING(20, "Receiving"),
    SHIPPING(30, "Shipping"),
    INSPECTION(40, "Inspection"),
    MANUFACTURING(50, "Manufacturing"),
    STORE_FRONT(60, "Store Front"),
    VENDOR(70, "Vendor"),
    CONSIGNMENT(80, "Consignment"),
    IN_TRANSIT(90, "In Transit");

    private final int id;
    private final String name;

    LocationTypeConst(int id, String name) {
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
     * @return every location type (the In Transit type included).
     */
    public static LocationTypeConst[] getValues() {
        return values();
    }

    /**
     * @return the types a user can give a location: every type but In Transit, which only the
     * system assigns.
     */
    public static LocationTypeConst[] getListValues() {
        return Arrays.stream(values()).filter(value -> value != IN_TRANSIT).toArray(LocationTypeConst[]::new);
    }

    /**
     * @return the name of the type with this ID; an empty string when no type has it.
     */
    public static String getConstantName(int id) {
        for (LocationTypeConst value : values()) {
            if (value.id == id) {
                return value.name;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return name;
    }
}
