/*
 * Holds a user's id, user name, first and last name and initials as a mutable bean; each getter
 * returns what its setter last stored, with no checks, and the strings stay null until set.
 */
package com.dortevia.fbo.impl;

import com.dortevia.fbo.User;

/**
 * The User the client works with: plain data as the server sends it and the client sends it back.
 */
public class UserImpl implements User {

    private static final long serialVersionUID = 1L;

    /**
     * Zero until setID is called, as the class assigns no id of its own.
     */
    private int id;
    private String userName;
    private String firstName;
    private String lastName;
    private String initials;

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getInitials() {
        return initials;
    }

    @Override
    public void setInitials(String initials) {
        this.initials = initials;
    }
}
