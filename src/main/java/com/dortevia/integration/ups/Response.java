package com.dortevia.integration.ups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The status part of a UPS response: status code "1" is success, "0" failure; errors or warnings in the error list.
 */
public class Response implements Serializable {
    private static final long serialVersionUID = 1L;

    private String responseStatusCode;
    private List<ResponseError> error = new ArrayList<>();

    public String getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(String responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public List<ResponseError> getError() {
        return error;
    }

    public void setError(List<ResponseError> error) {
        this.error = error;
    }
}
