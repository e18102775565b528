package com.dortevia.sdk.constants.setup;

import com.dortevia.sdk.constants.FBConst;

import java.util.Locale;

/**
 * The currency symbols a currency can be shown with, each given by the locale whose currency
 * format it uses.
 */
public enum CurrencySymbolConst implements FBConst {
    UNITED_STATES(1, "United States", Locale.US),
    AUSTRALIA(2, "Australia", Locale.of("en", "AU"));

    private final int id;
    private final String name;
    private final Locale locale;

    CurrencySymbolConst(int id, String name, Locale locale) {
        this.id = id;
        this.name = name;
        this.locale = locale;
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
     * @return the locale whose currency format amounts are shown in.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * @return the symbol with the ID, or null when there is none.
     */
    public static CurrencySymbolConst getConstant(int id) {
        for (CurrencySymbolConst constant : values()) {
            if (constant.id == id) {
                return constant;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
