package com.peldatec.eve.modules;

/**
 * Constants of the Tax Rate module shared by client and server.
 */
public interface TaxRateModule {
    /** Access right to edit tax rates. */
    public String ACCESS_EDIT = "Tax Rate-Edit";
    /** Access right to delete tax rates. */
    public String ACCESS_DELETE = "Tax Rate-Delete";
    /** Access right to change the options of tax rates. */
    public String ACCESS_OPTIONS = "Tax Rate-Options";
}
