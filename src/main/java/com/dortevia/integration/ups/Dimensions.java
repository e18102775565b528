/*
 * Groups a carton's three measures with the unit they are given in; all four fields start null and
 * are set separately.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A carton's length, width and height (as text) and their unit.
 */
public class Dimensions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Strings, so no numeric range or rounding applies here; for example "10.5" is stored exactly
     * as passed.
     */
    private String length;
    private String width;
    private String height;
    /**
     * The numbers carry no unit of their own, so they are read together with this object.
     */
    private UnitOfMeasurement unitOfMeasurement;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public UnitOfMeasurement getUnitOfMeasurement() {
        return unitOfMeasurement;
    }

    public void setUnitOfMeasurement(UnitOfMeasurement unitOfMeasurement) {
        this.unitOfMeasurement = unitOfMeasurement;
    }
}
