package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * An amount of money. The value is a BigDecimal; toFullString() gives the full plain value, at
 * least to cents and without needless trailing zeros ("7.00", "1.125"), that new Money(String) reads
 * back (the event protocol uses this form; labels show it), toString() the amount formatted
 * as currency for the locale set with setLocale.
 */
public class Money implements Serializable, Comparable<Money> {

    private static final long serialVersionUID = 1L;

    public static final Money moneyZero = new Money(BigDecimal.ZERO);
    public static final Money ZERO = moneyZero;

    /** Decimal places of an amount rounded to the currency (round()). */
    private static final int CURRENCY_SCALE = 2;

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

    public Money(Money money) {
        this(money.amount);
    }

    public Money(double amount) {
        this(BigDecimal.valueOf(amount));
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
        BigDecimal value = amount.stripTrailingZeros();
        return value.setScale(Math.max(value.scale(), CURRENCY_SCALE)).toPlainString();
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
        // The code compares amounts with plain numbers too (cost.equals(0)).
        if (obj instanceof Number && !(obj instanceof Percent)) {
            return amount.compareTo(new BigDecimal(obj.toString())) == 0;
        }
        return obj instanceof Money && amount.compareTo(((Money) obj).amount) == 0;
    }

    @Override
    public int hashCode() {
        return amount.stripTrailingZeros().hashCode();
    }

    protected BigDecimal getAmount() {
        return amount;
    }

    public Money add(Money other) {
        return new Money(amount.add(other.amount));
    }

    public Money subtract(Money other) {
        return new Money(amount.subtract(other.amount));
    }

    public Money negate() {
        return new Money(amount.negate());
    }

    public Money abs() {
        return new Money(amount.abs());
    }

    /** The amount for that quantity (this amount is the price of one). */
    public Money multiply(Quantity quantity) {
        return new Money(amount.multiply(quantity.getValue()));
    }

    public Money multiply(double factor) {
        return new Money(amount.multiply(BigDecimal.valueOf(factor)));
    }

    /** The amount of one when this is the amount for that quantity. */
    public Money divide(Quantity quantity) {
        return new Money(amount.divide(quantity.getValue(), MathContext.DECIMAL64));
    }

    /** The amount divided by the percent's fraction. */
    public Money divide(Percent percent) {
        return divide(percent.doubleValue());
    }

    public Money divide(double divisor) {
        return new Money(amount.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
    }

    public Money divide(int divisor) {
        return new Money(amount.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
    }

    /** The ratio of this amount to the other. */
    public double divide(Money other) {
        return amount.divide(other.amount, MathContext.DECIMAL64).doubleValue();
    }

    public double doubleValue() {
        return amount.doubleValue();
    }

    public boolean greaterThan(Money other) {
        return amount.compareTo(other.amount) > 0;
    }

    public boolean greaterThanOrEqualTo(Money other) {
        return amount.compareTo(other.amount) >= 0;
    }

    public boolean greaterThan(int value) {
        return amount.compareTo(BigDecimal.valueOf(value)) > 0;
    }

    public boolean lessThan(Money other) {
        return amount.compareTo(other.amount) < 0;
    }

    public boolean lessThan(int value) {
        return amount.compareTo(BigDecimal.valueOf(value)) < 0;
    }

    public boolean greaterThanOrEqualTo(int value) {
        return amount.compareTo(BigDecimal.valueOf(value)) >= 0;
    }

    public boolean lessThanOrEqualTo(int value) {
        return amount.compareTo(BigDecimal.valueOf(value)) <= 0;
    }

    public boolean isNegative() {
        return amount.signum() < 0;
    }

    public boolean isPositive() {
        return amount.signum() > 0;
    }

    public boolean isZero() {
        return amount.signum() == 0;
    }

    /** The amount rounded (half up) to whole cents. */
    public Money round() {
        return new Money(amount.setScale(CURRENCY_SCALE, RoundingMode.HALF_UP));
    }

    /** The nearest multiple of step (half up); a zero step leaves the amount as it is. */
    public Money roundToNearest(Money step) {
        if (step.isZero()) {
            return this;
        }
        BigDecimal steps = amount.divide(step.amount.abs(), 0, RoundingMode.HALF_UP);
        return new Money(steps.multiply(step.amount.abs()));
    }

    /** The full value with the currency symbol, without grouping ("$1234.5678"). */
    public String toFullStringNoGrouping() {
        NumberFormat format = NumberFormat.getCurrencyInstance(getFormatLocale());
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(Math.max(amount.scale(), format.getMinimumFractionDigits()));
        return format.format(amount);
    }

    /** The amount rounded to cents, plain ("1234.50"). */
    public String toStringNoSymbolNoGrouping() {
        return round().amount.toPlainString();
    }

    /** The amount rounded (half up) to whole units, plain ("1235"). */
    public String toFullStringNoSymbolNoGroupingNoDecimal() {
        return amount.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    /** The full plain value as it is stored (what new Money(String) reads back). */
    public String toStringStorageValue() {
        return toFullString();
    }
}
