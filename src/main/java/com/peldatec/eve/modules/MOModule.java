package com.peldatec.eve.modules;

/**
 * Constants of the Manufacture Order module shared by client and server.
 */
public interface MOModule {
    /** Access right to view manufacture orders. */
    public String ACCESS_VIEW = "Manufacture Order-View";
    /** Access right to edit manufacture orders. */
    public String ACCESS_EDIT = "Manufacture Order-Edit";
    /** Access right to delete manufacture orders. */
    public String ACCESS_DELETE = "Manufacture Order-Delete";
    /** Access right to change the options of manufacture orders. */
    public String ACCESS_OPTIONS = "Manufacture Order-Options";
}
