package com.peldatec.eve.modules;

/**
 * Constants of the Company module shared by client and server.
 */
public interface CompanyModule {
    /** Access right to change the company options. */
    public String ACCESS_OPTIONS = "Company-Options";
}
