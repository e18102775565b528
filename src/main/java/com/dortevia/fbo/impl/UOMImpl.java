/*
 * Holds one unit of measure with its outgoing conversions and finds the conversion to another unit
 * by id. Identity is the id alone: equals and hashCode use only uomId, so two units with different
 * codes but the same id are equal. Both the UOMID and UomId accessor pairs read and write that one
 * field.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.UOM;
import com.dortevia.fbo.UOMConversion;
import com.dortevia.sdk.constants.UOMTypeConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The UOM the client works with: plain data as the server sends it. Two UOMs are equal when their
 * ids are.
 */
public class UOMImpl implements UOM {

    private static final long serialVersionUID = 1L;

    private int uomId;
    private String code;
    private String name;
    private boolean integral;
    private UOMTypeConst type;
    /**
     * Starts empty, not null, so getConversionTo can loop before any list is set;
     * setConversionList replaces the list object itself, and getConversionList returns it for
     * callers to add to.
     */
    private List<UOMConversion> conversionList = new ArrayList<>();

    @Override
    public int getUOMID() {
        return uomId;
    }

    @Override
    public int getUomId() {
        return uomId;
    }

    @Override
    public void setUOMID(int uomId) {
        this.uomId = uomId;
    }

    @Override
    public void setUomId(int uomId) {
        this.uomId = uomId;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isIntegral() {
        return integral;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    @Override
    public List<UOMConversion> getConversionList() {
        return conversionList;
    }

    /**
     * Converting to itself never reads the list: it builds a fresh conversion with multiply and
     * factor 1, so 5 of unit 3 stays 5. Otherwise the first entry whose target id matches wins,
     * and null means no direct conversion, e.g. from unit 3 to unit 7 when only 3 to 4 is listed.
     */
    @Override
    public UOMConversion getConversionTo(int toUomId) {
        if (toUomId == uomId) {
            UOMConversion same = new UOMConversionImpl();
            same.setToUOMID(uomId);
            same.setMultiply(1);
            same.setFactor(1);
            same.setToIsIntegral(integral);
            return same;
        }
        for (UOMConversion conversion : conversionList) {
            if (conversion.getToUOMID() == toUomId) {
                return conversion;
            }
        }
        return null;
    }

    public void setConversionList(List<UOMConversion> conversionList) {
        this.conversionList = conversionList;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches any UOM implementation by id, so an object of another class with the same id is
        // equal; hashCode returns the id to stay consistent.
        return obj instanceof UOM && ((UOM) obj).getUOMID() == uomId;
    }

    @Override
    public int hashCode() {
        return uomId;
    }

    @Override
    public String toString() {
        // Shows the code, or an empty string while it is null, so it can go into messages without
        // a null check.
        return code == null ? "" : code;
    }

    @Override
    public UOMTypeConst getType() {
        return type;
    }

    @Override
    public void setType(UOMTypeConst type) {
        this.type = type;
    }
}
