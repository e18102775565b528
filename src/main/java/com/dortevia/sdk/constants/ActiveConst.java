package com.dortevia.sdk.constants;

/**
 * Which records a search or list includes by their active flag.
 */
public enum ActiveConst implements FBConst {
    ACTIVE(10, "Active"),
    INACTIVE(20, "Inactive"),
    ALL(30, "All");

    private final int id;
    private final String name;

    ActiveConst(int id, String name) {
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
