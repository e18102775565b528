package com.peldatec.eve.modules;

import com.dortevia.fbdata.misc.UOMFPO;
import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.fbo.impl.UOMQuantityImpl;
import com.dortevia.sdk.UOMUtil;
import com.peldatec.util.Quantity;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Constants and helpers of the UOM module shared by client and server.
 */
public interface UOMModule {
    /** Access right to edit units of measure. */
    public String ACCESS_EDIT = "UOM-Edit";
    /** Access right to delete units of measure. */
    public String ACCESS_DELETE = "UOM-Delete";

    /**
     * A quantity in the unit given, expressed in the unit with the ID toUomId.
     *
     * @throws IllegalArgumentException when the unit has no conversion to that unit
     */
    public static Quantity convertQtyTo(UOM uom, Quantity qty, int toUomId) {
        Quantity converted = new UOMQuantityImpl(qty, uom).getQuantity(toUomId);
        if (converted == null) {
            throw new IllegalArgumentException("No UOM conversion from " + uom + " to UOM " + toUomId);
        }
        return converted;
    }

    /**
     * A quantity in the unit with the ID fromUomId, expressed in the unit given (the reverse of
     * the unit's conversion to that unit).
     *
     * @throws IllegalArgumentException when the unit has no conversion to that unit
     */
    public static Quantity convertQtyFrom(UOM uom, Quantity qty, int fromUomId) {
        if (uom.getUOMID() == fromUomId) {
            return qty;
        }
        for (UOMConversion conversion : uom.getConversionList()) {
            if (conversion.getToUOMID() == fromUomId) {
                BigDecimal value = new BigDecimal(qty.toStringStorageValue()).multiply(BigDecimal.valueOf(conversion.getFactor()));
                return new Quantity(value.divide(BigDecimal.valueOf(conversion.getMultiply()), MathContext.DECIMAL64));
            }
        }
        throw new IllegalArgumentException("No UOM conversion from " + uom + " to UOM " + fromUomId);
    }

    /**
     * The unit with this ID with its conversions (see {@link UOMUtil#getUOM(int)}).
     */
    public static UOM getUom(int uomId) {
        return UOMUtil.getUOM(uomId);
    }

    /**
     * The unit of a cache row, with its conversions.
     */
    public static UOM getUom(UOMFPO uomFpo) {
        return UOMUtil.getUom(uomFpo);
    }
}
