/*
 * Mutable bean for one account: an ID, an account number and a default flag, stored and returned
 * without checks.
 */
package com.dortevia.fbdata.shipping;

import com.dortevia.fbdata.FBData;

/**
 * A UPS account of the company.
 */
public class UPSAccount implements FBData {
    private static final long serialVersionUID = 6916601645653579688L;

    private int id;
    /**
     * A boxed Boolean that stays null until set, so unboxing getDefaultFlag() into a boolean
     * before then throws NullPointerException.
     */
    private Boolean defaultFlag;
    private String number;

    @Override
    public int getId() {
        return id;
    }

    public Boolean getDefaultFlag() {
        return defaultFlag;
    }

    public String getNumber() {
        return number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDefaultFlag(Boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
