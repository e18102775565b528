package com.peldatec.common.data.locationgroup;

import com.dortevia.fbdata.setup.LocationGroupFPO;
import com.dortevia.fbdata.setup.SysUserFpo;
import com.dortevia.sdk.constants.CacheListTypeConst;
import com.peldatec.client.common.EVEManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A location group as the location group module edits it: name, active flag, QuickBooks class
 * and the users with the groups each belongs to. The server sends it under "group"
 * ("Location Group" / "getLocationGroup") and takes it back the same way on "updateGroup"; a
 * user belongs to this group when the group's ID is among the user's groups.
 */
public class LocationGroupObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name = "";
    private boolean active = true;
    private int qbClassID;
    private List<UserLocal> users = new ArrayList<>();

    private transient List<Object> availableList = new ArrayList<>();
    private transient List<Object> memberList = new ArrayList<>();

    public LocationGroupObject() {
    }

    public LocationGroupObject(LocationGroupFPO locationGroupFPO) {
        id = locationGroupFPO.getId();
        name = locationGroupFPO.getName();
    }

    /**
     * Fills the users from the client's cached user list, for a group that is not saved yet: none
     * of them is a member.
     */
    public void populateUsers(EVEManager eveManager) {
        users = new ArrayList<>();
        List<SysUserFpo> cached = eveManager.getCacheFBData().getList(CacheListTypeConst.USER);
        for (SysUserFpo user : cached) {
            users.add(new UserLocal(user.getId(), user.getDisplayName()));
        }
    }

    /**
     * Sorts the users into the members of this group and the others.
     */
    public void updateLists() {
        availableList = new ArrayList<>();
        memberList = new ArrayList<>();
        for (UserLocal user : users) {
            if (user.isInGroup(id)) {
                memberList.add(user);
            } else {
                availableList.add(user);
            }
        }
    }

    public List<Object> getAvailableList() {
        return availableList;
    }

    public List<Object> getMemeberList() {
        return memberList;
    }

    /**
     * Takes the user out of this group. A user who is not in it is refused unless force is set,
     * which resets the user's membership of this group whatever it was.
     */
    public void removeUserFromGroup(UserLocal user, boolean force) throws UserNotInGroupException {
        if (!user.isInGroup(id) && !force) {
            throw new UserNotInGroupException(user + " is not in location group " + name + ".");
        }
        user.locGroups.remove(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the users, each with the location groups the user belongs to.
     */
    public List<UserLocal> getUsers() {
        return users;
    }

    public void setUsers(List<UserLocal> users) {
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getQBClassID() {
        return qbClassID;
    }

    public void setQBClassID(int qbClassID) {
        this.qbClassID = qbClassID;
    }

    /**
     * A user with the IDs of the location groups the user belongs to; listed by name.
     */
    public static class UserLocal implements Serializable, Comparable<UserLocal> {

        private static final long serialVersionUID = 1L;

        private final int userID;
        private final String name;
        private final Set<Integer> locGroups = new HashSet<>();

        public UserLocal(int userID, String name) {
            this.userID = userID;
            this.name = name;
        }

        public int getUserID() {
            return userID;
        }

        public void addLocGroup(int locGroupID) {
            locGroups.add(locGroupID);
        }

        public boolean isInGroup(int locGroupID) {
            return locGroups.contains(locGroupID);
        }

        @Override
        public int compareTo(UserLocal other) {
            return name.compareToIgnoreCase(other.name);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof UserLocal && ((UserLocal) o).userID == userID;
        }

        @Override
        public int hashCode() {
            return userID;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public static class UserNotInGroupException extends Exception {

        private static final long serialVersionUID = 1L;

        public UserNotInGroupException(String message) {
            super(message);
        }
    }
}
