package com.peldatec.eve.modules;

/**
 * Constants of the Receiving module shared by client and server.
 */
public interface ReceivingModule {
    /** Access right to view receipts. */
    public String ACCESS_VIEW = "Receiving-View";
    /** Access right to change the options of receipts. */
    public String ACCESS_OPTIONS = "Receiving-Options";
}
