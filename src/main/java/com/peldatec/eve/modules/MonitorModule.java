package com.peldatec.eve.modules;

/**
 * Constants of the Monitor module shared by client and server.
 */
public interface MonitorModule {
    /** Access right to create and edit watches. */
    public String ACCESS_EDIT = "Monitor-Edit";
    /** Access right to delete watches. */
    public String ACCESS_DELETE = "Monitor-Delete";
    /** Access right to change the options of the monitor. */
    public String ACCESS_OPTIONS = "Monitor-Options";
}
