package com.peldatec.eve.modules;

/**
 * Constants of the Payment Gateway (merchant services) module shared by client and server.
 */
public interface PaymentGatewayModule {
    /** Access right to connect and remove payment gateways. */
    public String ACCESS_EDIT = "Payment Gateway-Edit";
}
