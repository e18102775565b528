package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A user group: a name under which users share access rights.
 */
public class UserGroupFPO implements FBData {
    private static final long serialVersionUID = 5502378413961263714L;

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
