package com.peldatec.common.exceptions.so;

/**
 * A change to a sales order's items that cannot be made; the message is shown to the user as it
 * is. Unchecked, so a handler may stand around code that does not declare it.
 */
public class SOItemException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SOItemException() {
        super();
    }

    public SOItemException(String message) {
        super(message);
    }
}
