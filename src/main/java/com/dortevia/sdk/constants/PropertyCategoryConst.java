/*
 * Declares a single category, General, pairing a fixed integer ID with a display name; the FBConst
 * getters return each, and toString returns the name so the constant prints as its label.
 */
package com.dortevia.sdk.constants;

/**
 * Categories of the properties the server keeps per user.
 */
public enum PropertyCategoryConst implements FBConst {
    GENERAL(10, "General");

    private final int id;
    private final String name;

    PropertyCategoryConst(int id, String name) {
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
