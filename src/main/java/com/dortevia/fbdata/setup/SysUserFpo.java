/*
 * Holds one user's names, contact details, password, active flag and group memberships. Names,
 * initials and password start as empty strings and the active flag as true, while user name, email
 * and phone start as null. getDisplayName and compareTo guard against null names, so a user with
 * unset fields can still be labelled and sorted.
 */
package com.dortevia.fbdata.setup;

import com.dortevia.fbdata.FBData;
import com.peldatec.common.data.user.UserGroupItem;

import java.util.ArrayList;

/**
 * A user of the system, as held in the user cache list.
 */
public class SysUserFpo implements FBData, Comparable<SysUserFpo> {
    private static final long serialVersionUID = 7405192246893135720L;

    private int id;
    private String userName;
    private String firstName = "";
    private String lastName = "";
    private String email;
    private String phone;
    private String initials = "";
    private String userPwd = "";
    private boolean activeFlag = true;
    /**
     * Has only a setter; nothing in this class reads the list back.
     */
    private ArrayList<UserGroupItem> userGroupRelationList;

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
        // Each null name becomes empty, and trim removes the space left by a missing one: Ann and
        // null give Ann, and both empty give an empty string.
        String fullName = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        // Falls back to userName, which may itself be null when it was never set.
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

    public String getInitials() {
        return initials;
    }

    public String getUserName() {
        return userName;
    }

    /** Users sort by user name (the user lists and combo boxes sort the cached list). */
    @Override
    public int compareTo(SysUserFpo other) {
        // String.valueOf turns a null user name into the text null, so such a user sorts as if
        // named null, for example after nick and before nun.
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(userName), String.valueOf(other.userName));
    }

    public String getUserPwd() {
        return userPwd;
    }

    public boolean isActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(boolean activeFlag) {
        this.activeFlag = activeFlag;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    /** The user's memberships of user groups (null when not sent). */
    public void setUserGroupRelationList(ArrayList<UserGroupItem> userGroupRelationList) {
        this.userGroupRelationList = userGroupRelationList;
    }

    @Override
    public String toString() {
        // Returns null for a user whose name was never set.
        return userName;
    }
}
