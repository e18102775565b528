package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;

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
