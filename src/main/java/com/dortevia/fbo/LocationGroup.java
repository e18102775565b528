package com.dortevia.fbo;

import java.io.Serializable;

/**
 * A location group: a site that holds locations and to which users and orders belong.
 */
public interface LocationGroup extends Serializable {

    int getLocationGroupID();

    int getId();

    void setLocationGroupID(int locationGroupID);

    String getLocationGroupName();

    String getName();

    void setLocationGroupName(String locationGroupName);

    boolean isActive();

    void setActive(boolean active);

    int getDefaultQBClassID();

    void setDefaultQBClassID(int defaultQBClassID);

    boolean isUserDefaultLG();

    void setUserDefaultLG(boolean userDefaultLG);
}
