package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;

/**
 * A conversion between two UOMs: a quantity of the "from" UOM times multiply, divided by factor, is
 * the quantity in the "to" UOM.
 */
public class UOMConversionFPO implements FBData {
    private static final long serialVersionUID = 9099647521917727836L;

    private int id;
    private double factor;
    private int fromUomId;
    private double multiply;
    private int toUomId;
    private String description;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public int getFromUomId() {
        return fromUomId;
    }

    public void setFromUomId(int fromUomId) {
        this.fromUomId = fromUomId;
    }

    public double getMultiply() {
        return multiply;
    }

    public void setMultiply(double multiply) {
        this.multiply = multiply;
    }

    public int getToUomId() {
        return toUomId;
    }

    public void setToUomId(int toUomId) {
        this.toUomId = toUomId;
    }

    /** How the conversion reads, e.g. "1 Dozen = 12.0 Each". */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
