package com.peldatec.eve.modules;

/**
 * Constants of the Calendar module shared by client and server.
 */
public interface CalendarModule {
    /** Access right to add, edit and move calendar events and categories. */
    public String ACCESS_EDIT = "Calendar-Edit";
    /** Key of the calendar category sent to and answered by the server. */
    public String KEY_CATEGORY = "category";
}
