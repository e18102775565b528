package com.dortevia.sdk.constants;

/**
 * Kinds of sales orders. ALL is the search choice for every kind.
 */
public enum SOTypeConst implements FBConst {
    ALL(-1, "All"),
    STANDARD(10, "Standard"),
    POINT_OF_SALE(20, "Point of Sale");

    private final int id;
    private final String name;

    SOTypeConst(int id, String name) {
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
