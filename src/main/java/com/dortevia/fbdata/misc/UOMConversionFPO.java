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

    @Override
    public int getId() {
        return id;
    }

    public double getFactor() {
        return factor;
    }

    public int getFromUomId() {
        return fromUomId;
    }

    public double getMultiply() {
        return multiply;
    }

    public int getToUomId() {
        return toUomId;
    }
}
