package com.dortevia.fbo.impl;

import java.io.Serializable;

/**
 * Names the kind of API call a request is, so the server's request processor knows which
 * request type to read the request XML as.
 */
public final class ApiCallType implements Serializable {
    private static final long serialVersionUID = -5207381745661018032L;

    private final String name;

    public ApiCallType(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("An API call type needs a name.");
        }
        this.name = name;
    }

    /**
     * @return the API call type of that name; null for no name (the server tells whether it
     *         knows the call)
     */
    public static ApiCallType getRequestType(String name) {
        return name == null || name.isEmpty() ? null : new ApiCallType(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
