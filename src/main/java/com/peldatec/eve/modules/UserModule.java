package com.peldatec.eve.modules;

import com.dortevia.sdk.constants.CacheListTypeConst;

/**
 * Constants of the User module shared by client and server.
 */
public interface UserModule {
    /** Access right to view users. */
    public String ACCESS_VIEW = "User-View";
    /** Access right to edit users. */
    public String ACCESS_EDIT = "User-Edit";
    /** Access right to delete users. */
    public String ACCESS_DELETE = "User-Delete";
    /** Access right to set the user options (password and multi-factor rules). */
    public String ACCESS_OPTIONS = "User-Options";
    /** Data cache list ID of the location groups of the logged-in user. */
    public int LOCATION_GROUP_LIST = CacheListTypeConst.LOCATION_GROUP.getId();
    /** List repository ID of the user names (as the server's user module names it). */
    public int SOURCE_USER_LIST = "userNameList".hashCode();
}
