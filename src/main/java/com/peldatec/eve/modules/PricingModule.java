package com.peldatec.eve.modules;

/**
 * Constants of the Pricing Rule module shared by client and server.
 */
public interface PricingModule {
    /** Access right to edit pricing rules. */
    public String ACCESS_EDIT = "Pricing Rule-Edit";
    /** Access right to delete pricing rules. */
    public String ACCESS_DELETE = "Pricing Rule-Delete";
}
