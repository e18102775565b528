/*
 * Holds one package type as an ID, a code and a description from the constructor; only the
 * description can change afterwards, through its setter.
 */
package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A UPS package type.
 */
public class PackageType implements FBData {
    private static final long serialVersionUID = -2049486399899430749L;

    private int id;
    /**
     * Stays as constructed even though it is not final, as no method here assigns it.
     */
    private String code;
    private String description;

    public PackageType(int id, String code, String description) {
        this.id = id;
        this.code = code;
        this.description = description;
    }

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

    public void setDescription(String description) {
        this.description = description;
    }
}
