package com.dortevia.util.exception;

/**
 * The ExceptionMain that any code may create and throw (unchecked).
 */
public class ExceptionMainFree extends ExceptionMain {

    private static final long serialVersionUID = 1L;

    public ExceptionMainFree() {
        super();
    }

    public ExceptionMainFree(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause) {
        super(objectType, errorType, cause);
    }
}
