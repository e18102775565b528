package com.peldatec.common.data.user;

import java.io.Serializable;

/**
 * A user's membership of a user group, as listed in the member lists: in a user's lists it shows
 * the group's name, in a group's lists the user's. Ordered by that name; equal when user and group
 * are the same.
 */
public class UserGroupItem implements Comparable<UserGroupItem>, Serializable {
    private static final long serialVersionUID = 1L;

    private final int userID;
    private final int groupID;
    private final String name;

    public UserGroupItem(int userID, int groupID, String name) {
        this.userID = userID;
        this.groupID = groupID;
        this.name = name;
    }

    public int getUserID() {
        return userID;
    }

    public int getGroupID() {
        return groupID;
    }

    public String toString() {
        return name;
    }

    public int compareTo(UserGroupItem item) {
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(item.name));
    }

    public int hashCode() {
        return 31 * groupID + userID;
    }

    public boolean equals(Object obj) {
        return obj instanceof UserGroupItem && ((UserGroupItem) obj).groupID == groupID
                && ((UserGroupItem) obj).userID == userID;
    }
}
