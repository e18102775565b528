package com.peldatec.common.exceptions.po;

import com.peldatec.common.exceptions.FBException;

/**
 * A purchase order line that cannot be changed as asked (e.g. removed once it has been received);
 * the message says which line and why.
 */
public class POItemException extends FBException {

    private static final long serialVersionUID = 1L;

    public POItemException(String message) {
        super(message);
    }
}
