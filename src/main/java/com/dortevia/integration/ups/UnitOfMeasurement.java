package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * A unit of measurement by its UPS code (LBS, KGS, IN, CM).
 */
public class UnitOfMeasurement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    public UnitOfMeasurement(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
