package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;

/**
 * A user of the system, as held in the user cache list.
 */
public class SysUserFpo implements FBData {
    private static final long serialVersionUID = 7405192246893135720L;

    private int id;
    private String userName;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * @return the first and last name; the user name when neither is set.
     */
    public String getDisplayName() {
        String fullName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return fullName.isEmpty() ? userName : fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return userName;
    }
}
