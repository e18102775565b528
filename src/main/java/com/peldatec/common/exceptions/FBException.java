package com.peldatec.common.exceptions;

/**
 * Checked exception for failures the user should be told about. The message is meant to be
 * shown as it is, and the cause (when given) keeps the original failure for the log.
 */
public class FBException extends Exception {

    private static final long serialVersionUID = 1L;

    public FBException(String message) {
        super(message);
    }

    public FBException(String message, Throwable cause) {
        super(message, cause);
    }

    public FBException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
