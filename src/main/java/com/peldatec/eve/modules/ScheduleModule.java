package com.peldatec.eve.modules;

/**
 * Constants of the Schedule module shared by client and server.
 */
public interface ScheduleModule {
    /** Access right to add and edit scheduled tasks. */
    public String ACCESS_EDIT = "Schedule-Edit";
    /** Access right to delete scheduled tasks. */
    public String ACCESS_DELETE = "Schedule-Delete";
}
