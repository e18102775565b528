package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A quantity (of items, in some unit of measure). The value is a BigDecimal; toString() gives the
 * plain value that new Quantity(String) reads back (the event protocol uses this form).
 */
public class Quantity implements Serializable, Comparable<Quantity> {

    private static final long serialVersionUID = 1L;

    public static final Quantity quantityOne = new Quantity(BigDecimal.ONE);

    private final BigDecimal value;

    public Quantity(String value) {
        this(new BigDecimal(value.trim()));
    }

    public Quantity(BigDecimal value) {
        this.value = value == null ? BigDecimal.ZERO : value;
    }

    @Override
    public String toString() {
        return value.stripTrailingZeros().toPlainString();
    }

    public int compareTo(Quantity other) {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Quantity && value.compareTo(((Quantity) obj).value) == 0;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }
}
