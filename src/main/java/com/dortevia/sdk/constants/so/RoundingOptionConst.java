/*
 * Two cash rounding steps, each with an ID equal to its step in cents (5 or 10) and a label.
 */
package com.dortevia.sdk.constants.so;

import com.dortevia.sdk.constants.FBConst;

/**
 * What cash transactions are rounded to.
 */
public enum RoundingOptionConst implements FBConst {
    FIVE_CENT(5, "Five Cents"),
    TEN_CENT(10, "Ten Cents");

    private final int id;
    private final String name;

    RoundingOptionConst(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the step in cents, e.g. 5 for FIVE_CENT.
     */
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
