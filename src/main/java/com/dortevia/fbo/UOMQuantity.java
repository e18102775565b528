package com.dortevia.fbo;

import com.peldatec.util.Quantity;

import java.io.Serializable;

/**
 * A quantity in a unit of measure (its base UOM). It can be read in any unit the base UOM converts
 * to; comparisons and sums first convert the other quantity into this one's unit.
 */
public interface UOMQuantity extends Serializable {

    UOM getBaseUOM();

    /**
     * The quantity in the given unit, or null when the base UOM has no conversion to it.
     */
    Quantity getQuantity(UOM uom);

    /**
     * The quantity in the unit with the given id, or null when the base UOM has no conversion to it.
     */
    Quantity getQuantity(int uomId);

    /**
     * The same amount expressed in the given unit.
     */
    UOMQuantity convertUOM(UOM uom);

    /**
     * The sum, in this quantity's unit.
     */
    UOMQuantity add(UOMQuantity other);

    /**
     * How many times the other quantity goes into this one, as a quantity in this one's unit.
     */
    UOMQuantity divide(UOMQuantity other);

    /**
     * This quantity rounded up to a whole number, in the same unit.
     */
    UOMQuantity roundUp();

    boolean greaterThan(UOMQuantity other);

    boolean lessThan(UOMQuantity other);

    boolean greaterThanZero();

    boolean isNegative();

    boolean isZero();

    boolean greaterThanOrEqualToZero();
}
