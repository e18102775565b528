package com.peldatec.eve.modules;

/**
 * Constants of the Location module shared by client and server.
 */
public interface LocationModule {
    /** Access right to edit locations. */
    public String ACCESS_EDIT = "Location-Edit";
    /** Access right to delete locations. */
    public String ACCESS_DELETE = "Location-Delete";
}
