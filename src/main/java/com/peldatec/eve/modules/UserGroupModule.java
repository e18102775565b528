package com.peldatec.eve.modules;

/**
 * Constants of the User Group module shared by client and server.
 */
public interface UserGroupModule {
    /** Access right to add and change user groups. */
    public String ACCESS_EDIT = "User Group-Edit";
    /** Access right to delete user groups. */
    public String ACCESS_DELETE = "User Group-Delete";
}
