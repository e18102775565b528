package com.dortevia.sdk.constants;

/**
 * The units of measure every database has (their IDs are fixed, and they cannot be deleted).
 * Each ID is the unit's ID in the server's UOM list.
 */
public enum UOMConst implements FBConst {
    EACH(1, "Each", "ea"),
    POUND(2, "Pound", "lbs"),
    INCH(3, "Inch", "in"),
    HOUR(4, "Hour", "hr"),
    KILOGRAM(5, "Kilogram", "kg"),
    CENTIMETER(6, "Centimeter", "cm");

    private final int id;
    private final String name;
    private final String code;

    UOMConst(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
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
     * @return the unit's abbreviation.
     */
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
