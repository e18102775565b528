package com.dortevia.util;

import com.peldatec.util.FbiMessage;

/**
 * A checked error of a client job that the user is told about: a status code saying what kind
 * of error it is (an FbiMessage ID, 0 when none is given) and the text shown.
 */
public class FbiException extends Exception {
    private static final long serialVersionUID = -4726511093660871352L;

    private final int statusCode;

    public FbiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    /**
     * An error of the given kind with its text.
     */
    public FbiException(FbiMessage fbiMessage, String message) {
        this(fbiMessage.getId(), message);
    }

    public FbiException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public FbiException(FbiMessage fbiMessage, String message, Throwable cause) {
        this(fbiMessage.getId(), message, cause);
    }

    public FbiException(String message) {
        this(0, message);
    }

    public FbiException(String message, Throwable cause) {
        this(0, message, cause);
    }

    /**
     * @return the ID of the FbiMessage the error is of; 0 when none is given.
     */
    public int getStatusCode() {
        return statusCode;
    }
}
