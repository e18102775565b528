/*
 * Carries the status part of the accept answer; the response is null until set, so reading its
 * status needs a null check first.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * The answer to accepting a quoted shipment.
 */
public class ShipmentAcceptResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
