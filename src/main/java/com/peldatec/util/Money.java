package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * An amount of money. The value is a BigDecimal; toFullString() gives the full plain value that
 * new Money(String) reads back (the event protocol uses this form), toString() the amount formatted
 * as currency for the locale set with setLocale.
 */
public class Money implements Serializable, Comparable<Money> {

    private static final long serialVersionUID = 1L;

    public static final Money moneyZero = new Money(BigDecimal.ZERO);

    private static Locale locale = Locale.getDefault();

    private final BigDecimal amount;

    /**
     * Reads a plain number ("12.5") or an amount written as toString() shows it ("$12.50").
     */
    public Money(String value) {
        this(parse(value, locale));
    }

    protected static BigDecimal parse(String value, Locale formatLocale) {
        String text = value.trim();
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            NumberFormat format = NumberFormat.getCurrencyInstance(formatLocale);
            if (format instanceof DecimalFormat) {
                ((DecimalFormat) format).setParseBigDecimal(true);
            }
            ParsePosition position = new ParsePosition(0);
            Number number = format.parse(text, position);
            if (number == null || position.getIndex() != text.length()) {
                throw e;
            }
            return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
        }
    }

    public Money(BigDecimal amount) {
        this.amount = amount == null ? BigDecimal.ZERO : amount;
    }

    public static void setLocale(Locale locale) {
        if (locale != null) {
            Money.locale = locale;
        }
    }

    public static Locale getLocale() {
        return locale;
    }

    public String toFullString() {
        return amount.toPlainString();
    }

    @Override
    public String toString() {
        return NumberFormat.getCurrencyInstance(getFormatLocale()).format(amount);
    }

    protected Locale getFormatLocale() {
        return locale;
    }

    public int compareTo(Money other) {
        return amount.compareTo(other.amount);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Money && amount.compareTo(((Money) obj).amount) == 0;
    }

    @Override
    public int hashCode() {
        return amount.stripTrailingZeros().hashCode();
    }
}
