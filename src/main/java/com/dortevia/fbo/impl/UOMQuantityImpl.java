package com.dortevia.fbo.impl;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.UOMQuantity;
import com.peldatec.util.Quantity;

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

    // how a work order's XML copy (WO.getXml) builds it again
    @java.beans.ConstructorProperties({"quantity", "baseUOM"})
    public UOMQuantityImpl(Quantity quantity, UOM baseUOM) {
        this.quantity = quantity;
        this.baseUOM = baseUOM;
    }

    /** The quantity in the base UOM. */
    public Quantity getQuantity() {
        return quantity;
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
        return quantity.multiply(multiply).divide(factor);
    }

    @Override
    public UOMQuantity convertUOM(UOM uom) {
        return new UOMQuantityImpl(inUOM(this, uom), uom);
    }

    @Override
    public UOMQuantity add(UOMQuantity other) {
        return new UOMQuantityImpl(quantity.add(inUOM(other, baseUOM)), baseUOM);
    }

    @Override
    public UOMQuantity divide(UOMQuantity other) {
        return new UOMQuantityImpl(quantity.divide(inUOM(other, baseUOM).doubleValue()), baseUOM);
    }

    @Override
    public UOMQuantity roundUp() {
        return new UOMQuantityImpl(quantity.roundUp(), baseUOM);
    }

    @Override
    public boolean greaterThan(UOMQuantity other) {
        return quantity.greaterThan(inUOM(other, baseUOM));
    }

    @Override
    public boolean lessThan(UOMQuantity other) {
        return quantity.lessThan(inUOM(other, baseUOM));
    }

    @Override
    public boolean greaterThanZero() {
        return quantity.isPositive();
    }

    @Override
    public boolean isNegative() {
        return quantity.isNegative();
    }

    @Override
    public boolean isZero() {
        return quantity.isZero();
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
                && quantity.equals(other.getQuantity(baseUOM));
    }

    @Override
    public int hashCode() {
        return 31 * baseUOM.getUOMID() + quantity.hashCode();
    }

    @Override
    public String toString() {
        return quantity + " " + baseUOM;
    }

    @Override
    public boolean greaterThanOrEqualToZero() {
        return !quantity.isNegative();
    }
}
