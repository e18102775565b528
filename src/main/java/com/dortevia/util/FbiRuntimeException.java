package com.dortevia.util;

import com.peldatec.util.FbiMessage;

/**
 * The unchecked form of FbiException: an error of a client job that the user is told about, with
 * a status code saying what kind of error it is (an FbiMessage ID) and the text shown.
 */
public class FbiRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 2617046823193021840L;

    private final int statusCode;

    public FbiRuntimeException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public FbiRuntimeException(FbiMessage fbiMessage, String message) {
        this(fbiMessage.getId(), message);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
