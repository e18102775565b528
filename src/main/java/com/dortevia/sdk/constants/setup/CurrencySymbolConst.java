package com.dortevia.sdk.constants.setup;

import com.dortevia.sdk.constants.FBConst;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * The currency symbols a currency can be shown with, each given by the locale whose currency
 * format it uses.
 */
public enum CurrencySymbolConst implements FBConst {
    UNITED_STATES(1, "United States", Locale.US),
    AUSTRALIA(2, "Australia", Locale.of("en", "AU")),
    // the euro area has no locale of its own: Ireland's English one writes the euro as "€1.00"
    EURO_AREA(3, "Euro Area", Locale.of("en", "IE")),
    UNITED_KINGDOM(4, "United Kingdom", Locale.UK),
    CANADA(5, "Canada", Locale.CANADA),
    MEXICO(6, "Mexico", Locale.of("es", "MX"));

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
     * @return the currency's name (in English), e.g. "US Dollar".
     */
    public String getDisplayName() {
        return getCurrency().getDisplayName(Locale.ENGLISH);
    }

    /**
     * @return the currency's ISO 4217 code, e.g. "USD".
     */
    public String getCurrencyCode() {
        return getCurrency().getCurrencyCode();
    }

    /**
     * @return the currency's symbol as its locale writes it, e.g. "$".
     */
    public String getSymbol() {
        return getCurrency().getSymbol(locale);
    }

    private Currency getCurrency() {
        return Currency.getInstance(locale);
    }

    /**
     * Formats an amount for the currency symbol with this ID: the symbol followed by the amount
     * in the decimal format given (a DecimalFormat pattern; "#,##0.00" when empty).
     *
     * @return the formatted amount; the amount alone when no symbol has the ID.
     */
    public static String getFormattedCurrency(int id, Double amount, String decimalFormat) {
        String pattern = (decimalFormat == null || decimalFormat.isEmpty()) ? "#,##0.00" : decimalFormat;
        String number = new DecimalFormat(pattern).format(amount == null ? 0 : amount);
        CurrencySymbolConst symbol = getConstant(id);
        return symbol == null ? number : symbol.getSymbol() + number;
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
