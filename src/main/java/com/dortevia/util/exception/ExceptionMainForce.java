package com.dortevia.util.exception;

/**
 * An ExceptionMainFree the client raises itself to show at once (DlgExceptionMain.showError), not
 * one a server reply carries.
 */
public class ExceptionMainForce extends ExceptionMainFree {

    private static final long serialVersionUID = 1L;

    public ExceptionMainForce(CodeObjectConst objectType, CodeErrorConst errorType) {
        super(objectType, errorType);
    }

    public ExceptionMainForce(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause) {
        super(objectType, errorType, cause);
    }
}
