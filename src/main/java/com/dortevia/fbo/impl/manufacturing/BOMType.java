package com.dortevia.fbo.impl.manufacturing;

import com.dortevia.fbdata.FBData;

/**
 * A type of bill of materials (the BOM type cache list).
 */
public class BOMType implements FBData {
    private static final long serialVersionUID = -2398126632530172816L;

    private int id;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
