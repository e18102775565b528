package com.dortevia.sdk.constants.reports;

import com.dortevia.sdk.constants.FBConst;

/**
 * What to do with a report after an order step: nothing, show a preview, or print it.
 */
public enum PrintOptionConst implements FBConst {
    NONE(0, "None"),
    PREVIEW(1, "Preview"),
    PRINT(2, "Print");

    private final int id;
    private final String name;

    PrintOptionConst(int id, String name) {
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
    public static PrintOptionConst getConstant(int id) {
        for (PrintOptionConst value : values()) {
            if (value.id == id) {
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
