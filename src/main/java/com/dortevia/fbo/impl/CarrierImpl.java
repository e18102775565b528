/*
 * Holds a carrier's id, name, SCAC code, description and flags for the client, with plain getters
 * and setters and no checks; scac and description start null.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.Carrier;

/**
 * The Carrier the client works with: plain data as the server sends it and the client sends it
 * back. A new carrier is active.
 */
public class CarrierImpl implements Carrier {

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Starts empty rather than null, so getName on a new carrier returns "" until a name is set.
     */
    private String name = "";
    private String scac;
    private String description;
    private boolean activeFlag = true;
    /**
     * Has a getter but no setter in this class, so it stays false on any instance built here.
     */
    private boolean readOnly;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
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
    public String getScac() {
        return scac;
    }

    @Override
    public void setScac(String scac) {
        this.scac = scac;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isActiveFlag() {
        return activeFlag;
    }

    @Override
    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }
}
