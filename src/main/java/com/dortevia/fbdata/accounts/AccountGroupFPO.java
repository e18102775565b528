/*
 * Holds a customer group's ID and name, both settable.
 */
package com.dortevia.fbdata.accounts;

import com.dortevia.fbdata.FBData;

/**
 * A customer group.
 */
public class AccountGroupFPO implements FBData {
    private static final long serialVersionUID = -3541568150280748224L;

    private int id;
    private String name;

    @Override
    public int getId() {
        return id;
    }

    /**
     * Replaces FBData's default setId, which throws UnsupportedOperationException, so a group can
     * take an ID.
     */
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
