/*
 * Holds one user hit as an immutable set of five values, all fixed by the constructor and read
 * back unchanged through the getters; nothing checks them, so a null name part comes back as null.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A user of the user search results.
 */
public class UserSearch implements FBData {
    private static final long serialVersionUID = 2838740905617431188L;

    private final int id;
    private final String userName;
    private final String firstName;
    private final String lastName;
    /**
     * Stored as passed in; the class does not derive it from firstName and lastName.
     */
    private final String initials;

    public UserSearch(int id, String userName, String firstName, String lastName, String initials) {
        this.id = id;
        this.userName = userName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.initials = initials;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getInitials() {
        return initials;
    }
}
