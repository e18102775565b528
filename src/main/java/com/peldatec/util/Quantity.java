/*
 * Holds an amount as a BigDecimal that is never null, plus a settable unit-of-measure ID. Every
 * arithmetic and rounding method builds a new Quantity from the value alone, so the result's unit
 * ID is 0 until set again. Comparisons, equals and hashCode ignore scale, so 2.0 and 2.00 count as
 * the same. toString strips trailing zeros and writes plain digits, which the String constructor
 * reads back.
 */
package com.peldatec.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A quantity (of items, in some unit of measure). The value is a BigDecimal; toString() gives the
 * plain value that new Quantity(String) reads back (the event protocol uses this form).
 */
public class Quantity implements Serializable, Comparable<Quantity>, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Quantity quantityOne = new Quantity(BigDecimal.ONE);
    public static final Quantity ONE = quantityOne;
    public static final Quantity quantityZero = new Quantity(BigDecimal.ZERO);
    public static final Quantity ZERO = quantityZero;

    private final BigDecimal value;
    /** The unit of measure the quantity is in; 0 when not given. */
    private int uomId;

    public Quantity(String value) {
        // Surrounding spaces are trimmed first; " 1.50 " keeps scale 2 as 1.50, and text that is
        // not a number throws NumberFormatException.
        this(new BigDecimal(value.trim()));
    }

    public Quantity(BigDecimal value) {
        this.value = value == null ? BigDecimal.ZERO : value;
    }

    public Quantity(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
        // the long binary expansion new BigDecimal(0.1) would give.
        this(BigDecimal.valueOf(value));
    }

    BigDecimal getValue() {
        return value;
    }

    /** The unit of measure the quantity is in; 0 when not given. */
    public int getUOMID() {
        return uomId;
    }

    public void setUOMID(int uomId) {
        this.uomId = uomId;
    }

    public Quantity add(Quantity other) {
        return new Quantity(value.add(other.value));
    }

    public Quantity add(int other) {
        return new Quantity(value.add(BigDecimal.valueOf(other)));
    }

    public Quantity subtract(Quantity other) {
        return new Quantity(value.subtract(other.value));
    }

    public Quantity subtract(int other) {
        return new Quantity(value.subtract(BigDecimal.valueOf(other)));
    }

    public Quantity multiply(Quantity other) {
        return new Quantity(value.multiply(other.value));
    }

    public Quantity multiply(double factor) {
        return new Quantity(value.multiply(BigDecimal.valueOf(factor)));
    }

    public Quantity multiply(int factor) {
        return new Quantity(value.multiply(BigDecimal.valueOf(factor)));
    }

    public Quantity divide(Quantity divisor) {
        // DECIMAL64 keeps 16 significant digits, rounding half-even, so 1 divided by 3 gives
        // 0.3333333333333333 instead of throwing for a non-terminating result; a zero divisor
        // still throws ArithmeticException.
        return new Quantity(value.divide(divisor.value, MathContext.DECIMAL64));
    }

    public Quantity divide(double divisor) {
        return new Quantity(value.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
    }

    public Quantity divide(int divisor) {
        return new Quantity(value.divide(BigDecimal.valueOf(divisor), MathContext.DECIMAL64));
    }

    public Quantity abs() {
        return new Quantity(value.abs());
    }

    /** Rounded (half up) to a whole number. */
    public Quantity round() {
        // HALF_UP rounds away from zero on a tie: 2.5 gives 3 and -2.5 gives -3.
        return new Quantity(value.setScale(0, RoundingMode.HALF_UP));
    }

    /** Rounded up to the next whole number. */
    public Quantity roundUp() {
        // CEILING rounds toward positive infinity: 2.1 gives 3, but -2.1 gives -2.
        return new Quantity(value.setScale(0, RoundingMode.CEILING));
    }

    public boolean isIntegral() {
        // Stripping zeros makes 2.00 scale 0 and 100 scale -2 (1E+2), so both count as whole,
        // while 2.5 keeps scale 1.
        return value.stripTrailingZeros().scale() <= 0;
    }

    public int intValue() {
        // The fraction is dropped, not rounded: 2.9 gives 2 and -2.9 gives -2.
        return value.intValue();
    }

    /** The quantity as a number of whole items (intValue). */
    public int getCount() {
        return intValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public boolean isNegative() {
        return value.signum() < 0;
    }

    public boolean isPositive() {
        return value.signum() > 0;
    }

    public boolean isZero() {
        return value.signum() == 0;
    }

    public boolean greaterThan(Quantity other) {
        return compareTo(other) > 0;
    }

    public boolean greaterThan(int other) {
        return value.compareTo(BigDecimal.valueOf(other)) > 0;
    }

    public boolean greaterThanOrEqualTo(Quantity other) {
        return compareTo(other) >= 0;
    }

    public boolean greaterThanOrEqualTo(int other) {
        return value.compareTo(BigDecimal.valueOf(other)) >= 0;
    }

    public boolean lessThan(Quantity other) {
        return compareTo(other) < 0;
    }

    public boolean lessThan(int other) {
        return value.compareTo(BigDecimal.valueOf(other)) < 0;
    }

    public boolean lessThanOrEqualTo(Quantity other) {
        return compareTo(other) <= 0;
    }

    public boolean lessThanOrEqualTo(int other) {
        return value.compareTo(BigDecimal.valueOf(other)) <= 0;
    }

    @Override
    public Quantity clone() {
        try {
            // A field-by-field copy; the BigDecimal is shared, which is harmless because it is
            // immutable, and uomId is copied.
            return (Quantity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The plain value without grouping ("1234.5"). */
    public String toStringNoGrouping() {
        return toString();
    }

    /** The plain value as it is stored (what new Quantity(String) reads back). */
    public String toStringStorageValue() {
        return toString();
    }

    @Override
    public String toString() {
        // 1.500 gives "1.5"; toPlainString keeps 100, stripped to 1E+2, as "100" rather than
        // exponent notation.
        return value.stripTrailingZeros().toPlainString();
    }

    public int compareTo(Quantity other) {
        return value.compareTo(other.value);
    }

    @Override
    public boolean equals(Object obj) {
        // The code compares quantities with plain numbers too (qty.equals(0)).
        if (obj instanceof Number && !(obj instanceof Percent)) {
            // The number's text is parsed, so Integer 0 matches a zero quantity. Percent is
            // excluded because its text ends in "%", which BigDecimal cannot parse.
            return value.compareTo(new BigDecimal(obj.toString())) == 0;
        }
        return obj instanceof Quantity && value.compareTo(((Quantity) obj).value) == 0;
    }

    @Override
    public int hashCode() {
        // Stripping zeros gives 2.0 and 2.00 the same hash, matching equals, which compares with
        // compareTo.
        return value.stripTrailingZeros().hashCode();
    }
}
