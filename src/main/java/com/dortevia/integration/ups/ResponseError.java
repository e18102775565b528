/*
 * Wraps the description text of one error UPS returned; it starts null and is stored as given,
 * with no code or severity beside it.
 */
package com.dortevia.integration.ups;

import java.io.Serializable;

/**
 * One error UPS returned with a response.
 */
public class ResponseError implements Serializable {
    private static final long serialVersionUID = 1L;

    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
