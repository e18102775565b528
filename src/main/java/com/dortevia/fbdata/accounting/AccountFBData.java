/*
 * Holds one account as a mutable bean: its ID, name, number, active flag and account type each
 * have a getter and a setter, and AccountFBDataImpl fills a new one through these setters.
 */
package com.dortevia.fbdata.accounting;

import com.dortevia.fbdata.FBData;
import com.dortevia.sdk.constants.ASAccountTypeConst;

/**
 * An account of the accounting system, as the account lists show it.
 */
public class AccountFBData implements FBData {
    private static final long serialVersionUID = -2669721597100591107L;

    private int id;
    private String name;
    private String number;
    private boolean active;
    private ASAccountTypeConst type;

    @Override
    public int getId() {
        return id;
    }

    /**
     * Replaces FBData's default setId, which throws UnsupportedOperationException, so an account
     * can take an ID.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Null until setType is called.
     */
    public ASAccountTypeConst getType() {
        return type;
    }

    public void setType(ASAccountTypeConst type) {
        this.type = type;
    }
}
