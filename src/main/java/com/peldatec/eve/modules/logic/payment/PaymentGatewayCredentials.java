package com.peldatec.eve.modules.logic.payment;

import java.io.Serializable;

/**
 * What a merchant signs in to a payment gateway with: login (merchant ID), secret (key) and a
 * further value some gateways need. Set up in the gateway's setup panel; travels with the gateway.
 */
public class PaymentGatewayCredentials implements Serializable {

    private static final long serialVersionUID = 1L;

    private String login;
    private String secret;
    private String other;

    public PaymentGatewayCredentials(String login, String secret, String other) {
        this.login = login;
        this.secret = secret;
        this.other = other;
    }

    public String getLogin() {
        return login;
    }

    public String getSecret() {
        return secret;
    }

    public String getOther() {
        return other;
    }
}
