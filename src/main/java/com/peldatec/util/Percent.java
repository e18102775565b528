package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A percentage, held as its fraction (0.25 is 25%); toString() shows it as a percent.
 */
public class Percent extends Number implements Serializable, Comparable<Percent> {

    private static final long serialVersionUID = 1L;

    public static final Percent percentZero = new Percent(BigDecimal.ZERO);

    private final BigDecimal fraction;

    public Percent(BigDecimal fraction) {
        this.fraction = fraction == null ? BigDecimal.ZERO : fraction;
    }

    /**
     * Reads a percent as toString() shows it ("25%") or as a plain number of percent ("25").
     */
    public Percent(String value) {
        this(new BigDecimal(value.trim().replaceFirst("\\s*%$", "")).movePointLeft(2));
    }

    /** A percent from its fraction (0.25 is 25%). */
    public Percent(double fraction) {
        this(BigDecimal.valueOf(fraction));
    }

    /** A percent from its fraction (isFraction: 0.25 is 25%) or from its number of percent (25). */
    public Percent(double value, boolean isFraction) {
        this(isFraction ? BigDecimal.valueOf(value) : BigDecimal.valueOf(value).movePointLeft(2));
    }

    /** The fraction (0.25 for 25%); tables show a percent in a number column. */
    public double doubleValue() {
        return fraction.doubleValue();
    }

    public float floatValue() {
        return fraction.floatValue();
    }

    public int intValue() {
        return fraction.intValue();
    }

    public long longValue() {
        return fraction.longValue();
    }

    public Percent abs() {
        return new Percent(fraction.abs());
    }

    /** The fraction less value. */
    public Percent subtract(int value) {
        return new Percent(fraction.subtract(BigDecimal.valueOf(value)));
    }

    public boolean isNegative() {
        return fraction.signum() < 0;
    }

    public boolean isZero() {
        return fraction.signum() == 0;
    }

    /** Compares the fraction (1 is 100%). */
    public boolean greaterThan(int value) {
        return fraction.compareTo(BigDecimal.valueOf(value)) > 0;
    }

    /** Compares the fraction (1 is 100%). */
    public boolean greaterThanOrEqualTo(int value) {
        return fraction.compareTo(BigDecimal.valueOf(value)) >= 0;
    }

    /** Compares the fraction (1 is 100%). */
    public boolean lessThan(int value) {
        return fraction.compareTo(BigDecimal.valueOf(value)) < 0;
    }

    @Override
    public String toString() {
        return fraction.movePointRight(2).stripTrailingZeros().toPlainString() + "%";
    }

    public int compareTo(Percent other) {
        return fraction.compareTo(other.fraction);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Percent && fraction.compareTo(((Percent) obj).fraction) == 0;
    }

    @Override
    public int hashCode() {
        return fraction.stripTrailingZeros().hashCode();
    }
}
