package com.peldatec.eve.modules;

/**
 * Constants of the Data (data export) module shared by client and server.
 */
public interface DataExportModule {
    /** Access right to edit and save data export queries. */
    public String ACCESS_EDIT = "Data-Edit";
    /** Access right to delete data export queries. */
    public String ACCESS_DELETE = "Data-Delete";
}
