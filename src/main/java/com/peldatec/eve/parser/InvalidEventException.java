package com.peldatec.eve.parser;

/**
 * Thrown when an EVEvent cannot be encoded into XML.
 */
public class InvalidEventException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidEventException(String message) {
        super(message);
    }

    public InvalidEventException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidEventException(Throwable cause) {
        super(cause);
    }
}
