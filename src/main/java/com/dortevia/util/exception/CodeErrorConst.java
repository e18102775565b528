package com.dortevia.util.exception;

import java.text.MessageFormat;

/**
 * The kind of error an ExceptionMain reports. The message is a pattern whose {0} is the name of
 * the object (CodeObjectConst) the error is about.
 */
public enum CodeErrorConst {
    UNKNOWN("An unknown error occurred ({0})."),
    COMMUNICATION("A communication error occurred with the {0}.");

    private final String message;

    CodeErrorConst(String message) {
        this.message = message;
    }

    public String getMessage(CodeObjectConst objectType) {
        return MessageFormat.format(message, objectType == null ? CodeObjectConst.UNKNOWN.getName() : objectType.getName());
    }
}
