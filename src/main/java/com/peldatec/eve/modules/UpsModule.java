package com.peldatec.eve.modules;

/**
 * The UPS Ready module's access rights.
 */
public interface UpsModule {

    public String ACCESS_EDIT = "UPS Ready-Edit";
}
