package com.dortevia.fbo;

import java.io.Serializable;

/**
 * A user of the system, as assigned to work orders and calendar entries.
 */
public interface User extends Serializable {

    int getID();

    void setID(int id);

    String getUserName();

    void setUserName(String userName);

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);

    String getInitials();

    void setInitials(String initials);
}
