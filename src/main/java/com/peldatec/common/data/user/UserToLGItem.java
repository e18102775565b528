/*
 * Links a user ID to a group ID and name, and serves as a Comparable list element. Ordering uses
 * lgName alone, while equals and hashCode use only lgID and userID. Two items can therefore
 * compare as 0 yet be unequal, and renaming never affects equality. toString adds a marker for the
 * default group.
 */
package com.peldatec.common.data.user;

import java.io.Serializable;

public class UserToLGItem implements Comparable, Serializable {

    private int userToLGID;
    private int lgID;
    private int userID;
    private String lgName;
    private boolean defaultLG;
    /**
     * Boxed so it can hold null, which isReadOnly treats as false.
     */
    private Boolean readOnly = Boolean.FALSE;

    public UserToLGItem(int userID, int lgID, String lgName) {
        // This form always starts with userToLGID 0 and defaultLG false.
        this.userToLGID = 0;
        this.userID = userID;
        this.lgID = lgID;
        this.lgName = lgName;
        this.defaultLG = false;
    }

    public UserToLGItem(int userToLGID, int userID, int lgID, String lgName, boolean defLG) {
        super();
        this.userToLGID = userToLGID;
        this.userID = userID;
        this.lgID = lgID;
        this.lgName = lgName;
        this.defaultLG = defLG;
    }

    public String toString() {
        if (defaultLG) {
            return (lgName + " (default)");
        } else {
            return lgName;    
        }        
    }

    public int compareTo(UserToLGItem userToLGItem) {
        // A null lgName on either side throws NullPointerException.
        return (this.lgName.compareTo(userToLGItem.lgName));
    }

    public int compareTo(Object obj) {
        // Any argument that is not a UserToLGItem throws ClassCastException.
        return compareTo((UserToLGItem) obj);
    }

    public int hashCode() {
        // only the fields compared in equals
        int result;
        // For example, lgID 2 and userID 7 give 2 * 31 + 7 = 69.
        result = lgID;
        result = 31 * result + userID;
        return result;

    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UserToLGItem)) {
            return false;
        }
        UserToLGItem item = (UserToLGItem) obj;
        return (this.lgID == item.lgID && this.userID == item.userID);

    }

    public int getUserToLGID() {
        return userToLGID;
    }

    public int getLgId() {
        return lgID;
    }

    public String getLgName() {
        return lgName;
    }

    /**
     * True when the user may only view the group's records.
     */
    public boolean isReadOnly() {
        return Boolean.TRUE.equals(readOnly);
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        // userID is one of the two fields behind equals and hashCode, so this changes both
        // results.
        this.userID = userID;
    }

    public boolean isDefaultLG() {
        return defaultLG;
    }

    public void setDefaultLG(boolean defaultLG) {
        this.defaultLG = defaultLG;
    }
}
