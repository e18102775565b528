/*
 * Pairs a carton's weight, kept as text with no parsing or range check, with the unit it is
 * measured in.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A carton's weight (as text) and its unit.
 */
public class PackageWeight implements Serializable {
    private static final long serialVersionUID = 1L;

    private String weight;
    private UnitOfMeasurement unitOfMeasurement;

    /**
     * Sets only the weight; the unit stays null until setUnitOfMeasurement is called, so both must
     * be set before the weight has a unit.
     */
    public PackageWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public UnitOfMeasurement getUnitOfMeasurement() {
        return unitOfMeasurement;
    }

    public void setUnitOfMeasurement(UnitOfMeasurement unitOfMeasurement) {
        this.unitOfMeasurement = unitOfMeasurement;
    }
}
