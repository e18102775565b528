package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

/**
 * A country of an address: its name, code, and whether UPS ships to it. Countries sort by name.
 */
public class Country implements FBData, Cloneable, Comparable<Country> {
    private static final long serialVersionUID = 3780736540699795526L;

    private int id;
    private String code;
    private String name;
    private boolean ups;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean getUPS() {
        return ups;
    }

    public void setUPS(boolean ups) {
        this.ups = ups;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A copy to edit: changing it leaves this country as it is.
     */
    @Override
    public Country clone() {
        try {
            return (Country) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int compareTo(Country other) {
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name), String.valueOf(other.name));
    }
}
