package com.dortevia.util.exception;

/**
 * An ExceptionMain the client raises itself to show at once (DlgExceptionMain.showError), not one
 * a server reply carries.
 */
public class ExceptionMainForce extends ExceptionMain {

    private static final long serialVersionUID = 1L;

    public ExceptionMainForce(CodeObjectConst objectType, CodeErrorConst errorType) {
        super(objectType, errorType, null);
    }

    public ExceptionMainForce(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause) {
        super(objectType, errorType, cause);
    }
}
