package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

/**
 * A state or province of an address.
 */
public class StateFpo implements FBData {
    private static final long serialVersionUID = 6310587231742160761L;

    private int id;
    private String code;
    private String name;
    private int countryId;

    public StateFpo() {
    }

    public StateFpo(int id, String code, String name, int countryId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.countryId = countryId;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    @Override
    public String toString() {
        return name;
    }
}
