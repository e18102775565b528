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

    @Override
    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
