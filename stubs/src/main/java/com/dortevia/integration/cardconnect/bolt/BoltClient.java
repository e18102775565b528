package com.dortevia.integration.cardconnect.bolt;

import com.dortevia.integration.cardconnect.bolt.objects.responses.ListTerminalResponse;
import com.dortevia.util.FbiException;

/**
 * Stand-in for the CardConnect Bolt client (card terminals reached through CardConnect's service),
 * written for this project from its callers. This program reaches no such service: the merchant has
 * no terminals, and nothing can be shown on one.
 */
public class BoltClient {

    private final String merchantId;
    private String terminalHsn;

    public BoltClient(String merchantId, String apiKey) {
        this.merchantId = merchantId;
    }

    /** The merchant's terminals: none, as the terminal service is not reached. */
    public ListTerminalResponse listTerminals() throws FbiException {
        return new ListTerminalResponse();
    }

    /** The terminal (by its hardware serial number) later calls go to. */
    public void setTerminalHsn(String terminalHsn) {
        this.terminalHsn = terminalHsn;
    }

    /** Shows text on the terminal: refused, as the terminal service is not reached. */
    public void display(String text) throws FbiException {
        throw new FbiException("The card terminal " + terminalHsn + " of merchant " + merchantId + " is not connected.");
    }
}
