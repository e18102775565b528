package com.peldatec.util;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * An amount of money in a currency other than the home one: formatted for its own locale.
 */
public class LocalizedMoney extends Money {

    private static final long serialVersionUID = 1L;

    private final Locale currencyLocale;

    public LocalizedMoney(BigDecimal amount, Locale currencyLocale) {
        super(amount);
        this.currencyLocale = currencyLocale;
    }

    /** An amount of the home currency. */
    public LocalizedMoney(Money money) {
        this(money, null);
    }

    public LocalizedMoney(Money money, Locale currencyLocale) {
        this(money.getAmount(), currencyLocale);
    }

    /** The amount rounded (half up) to the decimal places, formatted for the locale. */
    public LocalizedMoney(Money money, Locale currencyLocale, int decimals) {
        this(money.getAmount().setScale(decimals, java.math.RoundingMode.HALF_UP), currencyLocale);
    }

    /** The amount as plain Money (of the home currency's formatting). */
    public Money getMoney() {
        return new Money(getAmount());
    }

    /**
     * Reads an amount of the home currency (see Money(String)).
     */
    public LocalizedMoney(String value) {
        this(parse(value, Money.getLocale()), null);
    }

    /**
     * Reads an amount written in the format of the currency's locale (see Money(String)).
     */
    public LocalizedMoney(String value, Locale currencyLocale) {
        this(parse(value, currencyLocale), currencyLocale);
    }

    @Override
    protected Locale getFormatLocale() {
        return currencyLocale == null ? super.getFormatLocale() : currencyLocale;
    }
}
