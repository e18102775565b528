/*
 * Holds one group hit as an immutable pair of an ID and a name, both fixed at construction and
 * read back unchanged through the getters.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A user group of the group search results.
 */
public class UserGroupSearch implements FBData {
    private static final long serialVersionUID = -4409164003385187723L;

    private final int id;
    private final String name;

    public UserGroupSearch(int id, String name) {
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
