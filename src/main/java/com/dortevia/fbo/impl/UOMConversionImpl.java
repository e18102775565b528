/*
 * Holds one conversion from a unit of measure to the unit toUOMID names. UOMImpl.getConversionTo
 * builds one with multiply and factor 1 for a unit to itself, and UOMQuantityImpl turns a quantity
 * into the target unit as quantity * multiply / factor.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.UOMConversion;

/**
 * The UOMConversion the client works with: plain data as the server sends it and the client sends
 * it back.
 */
public class UOMConversionImpl implements UOMConversion {

    private static final long serialVersionUID = 1L;

    private int toUOMID;
    private double multiply;
    private double factor;
    /**
     * Whether the target unit is integral; for a same-unit conversion UOMImpl.getConversionTo
     * copies the unit's own integral flag here.
     */
    private boolean toIsIntegral;

    @Override
    public int getToUOMID() {
        return toUOMID;
    }

    @Override
    public void setToUOMID(int toUOMID) {
        this.toUOMID = toUOMID;
    }

    @Override
    public double getMultiply() {
        return multiply;
    }

    @Override
    public void setMultiply(double multiply) {
        this.multiply = multiply;
    }

    @Override
    public double getFactor() {
        return factor;
    }

    @Override
    public void setFactor(double factor) {
        this.factor = factor;
    }

    @Override
    public boolean getToIsIntegral() {
        return toIsIntegral;
    }

    @Override
    public void setToIsIntegral(boolean toIsIntegral) {
        this.toIsIntegral = toIsIntegral;
    }
}
