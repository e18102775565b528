package com.peldatec.eve.modules;

/**
 * Constants of the Transfer Order module shared by client and server.
 */
public interface TOModule {
    /** Access right to view transfer orders. */
    public String ACCESS_VIEW = "Transfer Order-View";
    /** Access right to edit transfer orders. */
    public String ACCESS_EDIT = "Transfer Order-Edit";
    /** Access right to delete transfer orders. */
    public String ACCESS_DELETE = "Transfer Order-Delete";
    /** Access right to change the options of transfer orders. */
    public String ACCESS_OPTIONS = "Transfer Order-Options";
}
