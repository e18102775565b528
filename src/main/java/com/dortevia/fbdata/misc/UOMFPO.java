/*
 * Holds one unit of measure as plain fields with a getter and a setter each. getNameAndCode is the
 * only method that derives a value. All three flags start false, so a new instance is inactive
 * until setActiveFlag(true) is called.
 */
package com.dortevia.fbdata.misc;

import com.dortevia.fbdata.FBData;

/**
 * A unit of measure of the UOM list.
 */
public class UOMFPO implements FBData {
    private static final long serialVersionUID = 335060410329442793L;

    private int id;
    private String code;
    private String description;
    private String name;
    /**
     * A plain int; no check is made on its value.
     */
    private int uomType;
    private boolean activeFlag;
    private boolean integral;
    private boolean readOnly;

    @Override
    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getUomType() {
        return uomType;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public boolean isIntegral() {
        return integral;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(boolean integral) {
        this.integral = integral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setUomType(int uomType) {
        this.uomType = uomType;
    }

    /**
     * @return "name (code)".
     */
    public String getNameAndCode() {
        // String concatenation turns a null part into the text "null". For example, name "Each"
        // with code "ea" gives "Each (ea)", and a missing code gives "Each (null)".
        return name + " (" + code + ")";
    }
}
