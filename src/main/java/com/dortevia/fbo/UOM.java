package com.dortevia.fbo;

import com.dortevia.sdk.constants.UOMTypeConst;

import java.io.Serializable;
import java.util.List;

/**
 * A unit of measure (each, dozen, pound ...) with the conversions from it to other units.
 */
public interface UOM extends Serializable {

    int getUOMID();

    int getUomId();

    void setUOMID(int uomId);

    void setUomId(int uomId);

    String getCode();

    void setCode(String code);

    String getName();

    void setName(String name);

    /**
     * True when quantities in this unit are whole numbers only.
     */
    boolean isIntegral();

    /**
     * The conversions from this unit to others.
     */
    List<UOMConversion> getConversionList();

    /**
     * The conversion from this unit to the unit with the given id (one to one for this unit itself),
     * or null when this unit has none to it.
     */
    UOMConversion getConversionTo(int uomId);

    UOMTypeConst getType();

    void setType(UOMTypeConst type);
}
