package com.peldatec.eve.modules;

/**
 * Constants of the Sales Order module shared by client and server.
 */
public interface SOModule {
    /** Access right to view sales orders. */
    public String ACCESS_VIEW = "Sales Order-View";
    /** Access right to edit sales orders. */
    public String ACCESS_EDIT = "Sales Order-Edit";
    /** Access right to change the options of sales orders. */
    public String ACCESS_OPTIONS = "Sales Order-Options";
    /** Access right to change the Point of Sale options. */
    public String ACCESS_POS_OPTIONS = "SalesPoint-Options";
}
