package com.peldatec.eve.modules;

/**
 * Constants of the Custom Field module shared by client and server.
 */
public interface CustomFieldModule {
    /** Access right to edit custom fields. */
    public String ACCESS_EDIT = "Custom Field-Edit";
    /** Access right to delete custom fields. */
    public String ACCESS_DELETE = "Custom Field-Delete";
    /** Access right to change the options of custom fields. */
    public String ACCESS_OPTIONS = "Custom Field-Options";
}
