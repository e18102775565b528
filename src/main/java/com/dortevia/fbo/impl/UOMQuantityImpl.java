package com.dortevia.fbo.impl;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.UOMQuantity;
import com.peldatec.util.Quantity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A quantity in a base unit of measure. Converting uses the UOM conversions: a conversion of the
 * base UOM to the target gives quantity * multiply / factor; failing that, a conversion of the
 * target back to the base UOM gives quantity * factor / multiply. Divisions keep 16 significant
 * digits.
 */
public class UOMQuantityImpl implements UOMQuantity {

    private static final long serialVersionUID = 1L;

    private final Quantity quantity;
    private final UOM baseUOM;

    public UOMQuantityImpl(Quantity quantity, UOM baseUOM) {
        this.quantity = quantity;
        this.baseUOM = baseUOM;
    }

    @Override
    public UOM getBaseUOM() {
        return baseUOM;
    }

    @Override
    public Quantity getQuantity(UOM uom) {
        if (uom.getUOMID() == baseUOM.getUOMID()) {
            return quantity;
        }
        Quantity converted = getQuantity(uom.getUOMID());
        if (converted != null) {
            return converted;
        }
        for (UOMConversion conversion : uom.getConversionList()) {
            if (conversion.getToUOMID() == baseUOM.getUOMID()) {
                return convert(conversion.getFactor(), conversion.getMultiply());
            }
        }
        return null;
    }

    @Override
    public Quantity getQuantity(int uomId) {
        if (uomId == baseUOM.getUOMID()) {
            return quantity;
        }
        for (UOMConversion conversion : baseUOM.getConversionList()) {
            if (conversion.getToUOMID() == uomId) {
                return convert(conversion.getMultiply(), conversion.getFactor());
            }
        }
        return null;
    }

    private Quantity convert(double multiply, double factor) {
        BigDecimal value = value(quantity).multiply(BigDecimal.valueOf(multiply));
        return new Quantity(value.divide(BigDecimal.valueOf(factor), MathContext.DECIMAL64));
    }

    @Override
    public UOMQuantity convertUOM(UOM uom) {
        return new UOMQuantityImpl(inUOM(this, uom), uom);
    }

    @Override
    public UOMQuantity add(UOMQuantity other) {
        return new UOMQuantityImpl(new Quantity(value(quantity).add(value(inUOM(other, baseUOM)))), baseUOM);
    }

    @Override
    public UOMQuantity divide(UOMQuantity other) {
        BigDecimal ratio = value(quantity).divide(value(inUOM(other, baseUOM)), MathContext.DECIMAL64);
        return new UOMQuantityImpl(new Quantity(ratio), baseUOM);
    }

    @Override
    public UOMQuantity roundUp() {
        return new UOMQuantityImpl(new Quantity(value(quantity).setScale(0, RoundingMode.CEILING)), baseUOM);
    }

    @Override
    public boolean greaterThan(UOMQuantity other) {
        return value(quantity).compareTo(value(inUOM(other, baseUOM))) > 0;
    }

    @Override
    public boolean lessThan(UOMQuantity other) {
        return value(quantity).compareTo(value(inUOM(other, baseUOM))) < 0;
    }

    @Override
    public boolean greaterThanZero() {
        return value(quantity).signum() > 0;
    }

    @Override
    public boolean isNegative() {
        return value(quantity).signum() < 0;
    }

    @Override
    public boolean isZero() {
        return value(quantity).signum() == 0;
    }

    /**
     * The quantity in the given unit; a quantity that cannot be converted is an error, as
     * comparing or adding it would give a wrong answer.
     */
    private static Quantity inUOM(UOMQuantity uomQuantity, UOM uom) {
        Quantity converted = uomQuantity.getQuantity(uom);
        if (converted == null) {
            throw new IllegalArgumentException("No UOM conversion from " + uomQuantity.getBaseUOM() + " to " + uom);
        }
        return converted;
    }

    private static BigDecimal value(Quantity quantity) {
        return new BigDecimal(quantity.toString());
    }

    /**
     * Equal when both are the same amount in the same unit.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UOMQuantity)) {
            return false;
        }
        UOMQuantity other = (UOMQuantity) obj;
        return other.getBaseUOM().getUOMID() == baseUOM.getUOMID()
                && value(quantity).compareTo(value(other.getQuantity(baseUOM))) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * baseUOM.getUOMID() + quantity.hashCode();
    }

    @Override
    public String toString() {
        return quantity + " " + baseUOM;
    }
}
