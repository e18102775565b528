/*
 * Tags a search with the form it came from, each constant carrying an integer ID (10 or 20) and a
 * display name that toString also returns.
 */
package com.dortevia.sdk.constants;

/**
 * Which search form a search runs from.
 */
public enum SearchTypeConst implements FBConst {
    QUICK(10, "Quick"),
    ADVANCED(20, "Advanced");

    private final int id;
    private final String name;

    SearchTypeConst(int id, String name) {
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
