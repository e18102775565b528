package com.dortevia.fbo;

/**
 * An unchecked error of a business object, such as an item an order does not take.
 */
public class FBORuntimeException extends RuntimeException {
    private static final long serialVersionUID = 2718265419023301457L;
}
