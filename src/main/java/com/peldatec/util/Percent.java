package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A percentage, held as its fraction (0.25 is 25%); toString() shows it as a percent.
 */
public class Percent implements Serializable, Comparable<Percent> {

    private static final long serialVersionUID = 1L;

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
