package com.peldatec.eve.modules;

/**
 * Constants of the Payment Viewer module shared by client and server.
 */
public interface PaymentViewerModule {
    /** Access right to delete a payment. */
    public String ACCESS_DELETE = "Payment Viewer-Delete";
    /** Access right to the module's options. */
    public String ACCESS_OPTIONS = "Payment Viewer-Options";
}
