package com.dortevia.fbo.impl.message.response;

import com.dortevia.fbo.message.response.ResponseBase;

/**
 * An API response that only reports a failure: its status code (an FbiMessage id) and message.
 * The getters let getXml() write both.
 */
public class ErrorResponse extends ResponseBase {
    private static final long serialVersionUID = 1L;

    private int statusCode;
    private String statusMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
