package com.peldatec.eve.modules;

/**
 * Constants of the UOM module shared by client and server.
 */
public interface UOMModule {
    /** Access right to edit units of measure. */
    public String ACCESS_EDIT = "UOM-Edit";
    /** Access right to delete units of measure. */
    public String ACCESS_DELETE = "UOM-Delete";
}
