/*
 * Pairs a register's id with its name, both fixed by the constructor because the class has no
 * setters.
 */
package com.dortevia.fbdata.sales;

import com.dortevia.fbdata.FBData;

/**
 * A cash register of the register list.
 */
public class RegisterFPO implements FBData {
    private static final long serialVersionUID = 6032684712598104436L;

    private int id;
    private String name;

    public RegisterFPO(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
