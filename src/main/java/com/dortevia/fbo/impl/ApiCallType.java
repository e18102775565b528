package com.dortevia.fbo.impl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Names the kind of API call a request is, so the server's request processor knows which
 * request type to read the request XML as. Two call types with the same name are equal.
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

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ApiCallType && ((ApiCallType) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
