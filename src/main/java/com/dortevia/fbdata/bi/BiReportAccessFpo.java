package com.dortevia.fbdata.bi;

import com.dortevia.sdk.constants.bi.AccessLevelConst;

import java.io.Serializable;

/**
 * What the users of one user group may do with a BI report: the group and its access level.
 */
public class BiReportAccessFpo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int userGroupId;
    private String userGroupName;
    private AccessLevelConst accessLevel = AccessLevelConst.NONE;

    public int getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(int userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public AccessLevelConst getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(AccessLevelConst accessLevel) {
        this.accessLevel = accessLevel;
    }
}
