package com.peldatec.eve.modules;

/**
 * Constants of the system properties ("Property") module shared by client and server.
 */
public interface SysPropertiesModule {
    /** Access right to add and change system properties. */
    public String ACCESS_EDIT = "Property-Edit";
    /** Access right to delete system properties. */
    public String ACCESS_DELETE = "Property-Delete";
}
