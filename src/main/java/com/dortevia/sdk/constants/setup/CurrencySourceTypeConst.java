package com.dortevia.sdk.constants.setup;

import com.dortevia.sdk.constants.FBConst;

/**
 * Where currency exchange rates are updated from.
 */
public enum CurrencySourceTypeConst implements FBConst {
    NONE(0, "None"),
    YAHOO(10, "Yahoo");

    private final int id;
    private final String name;

    CurrencySourceTypeConst(int id, String name) {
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
    public static CurrencySourceTypeConst getConstant(int id) {
        for (CurrencySourceTypeConst value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }

    /**
     * @return the constant with this name; null when no constant has it.
     */
    public static CurrencySourceTypeConst getConstant(String name) {
        for (CurrencySourceTypeConst value : values()) {
            if (value.name.equals(name)) {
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
