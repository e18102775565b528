/*
 * Holds the company's ID and name; Company extends it with further settings, so code that needs
 * only these two can take either type.
 */
package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

/**
 * The company using the system (its setup record).
 */
public class CompanyFpo implements FBData {
    private static final long serialVersionUID = 1824470093368147262L;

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
