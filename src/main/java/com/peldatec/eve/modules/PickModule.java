package com.peldatec.eve.modules;

/**
 * Constants of the Picking module shared by client and server.
 */
public interface PickModule {
    /** Access right to view picks. */
    public String ACCESS_VIEW = "Picking-View";
    /** Access right to edit picks. */
    public String ACCESS_EDIT = "Picking-Edit";
    /** Access right to change the options of picks. */
    public String ACCESS_OPTIONS = "Picking-Options";
}
