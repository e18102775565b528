package com.peldatec.eve.modules;

/**
 * Constants of the Purchase Order module shared by client and server.
 */
public interface POModule {
    /** Access right to view purchase orders. */
    public String ACCESS_VIEW = "Purchase Order-View";
    /** Access right to edit purchase orders. */
    public String ACCESS_EDIT = "Purchase Order-Edit";
    /** Access right to delete purchase orders. */
    public String ACCESS_DELETE = "Purchase Order-Delete";
    /** Access right to change the options of purchase orders. */
    public String ACCESS_OPTIONS = "Purchase Order-Options";
}
