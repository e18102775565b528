package com.dortevia.util.exception;

/**
 * The kind of object an ExceptionMain is about; its name is used in the error text and title.
 */
public enum CodeObjectConst {
    UNKNOWN("Unknown"),
    SERVER("Server");

    private final String name;

    CodeObjectConst(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
