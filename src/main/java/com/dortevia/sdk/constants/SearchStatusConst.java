/*
 * Gives each active-flag search filter an integer ID and a display name. toString returns the
 * name, so the constants can be shown directly in a list. ALL's ID is 0.
 */
package com.dortevia.sdk.constants;

/**
 * Which records a search finds by their active flag.
 */
public enum SearchStatusConst implements FBConst {
    ALL(0, "All"),
    ACTIVE(1, "Active"),
    INACTIVE(2, "Inactive");

    private final int id;
    private final String name;

    SearchStatusConst(int id, String name) {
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
