/*
 * Constants for the user module, including an integer key from a string's hashCode.
 */
package com.peldatec.eve.modules;

public interface UserModuleConst
{
    public String MODULE_NAME = "User";
    public String ADMIN_NAME = "admin";
    public int SOURCE_USER_LIST = "userNameList".hashCode();
}
