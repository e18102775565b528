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

    /** args fill the error's pattern from {1} on (see CodeErrorConst). */
    public ExceptionMainFree(CodeObjectConst objectType, CodeErrorConst errorType, Object... args) {
        super(objectType, errorType, null, args);
    }

    public ExceptionMainFree(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause, Object... args) {
        super(objectType, errorType, cause, args);
    }

    /**
     * An error of the object that comes with a second error (e.g. CLIENT_OUT_OF_DATE because the
     * order was NOT_FOUND): the text is both errors' texts, the args fill the second one.
     */
    public ExceptionMainFree(CodeObjectConst objectType, CodeErrorConst errorType, CodeObjectConst causeObjectType,
            CodeErrorConst causeErrorType, Object... args) {
        super(objectType, errorType, null);
        setMsgErr(errorType.getMessage(objectType) + " " + causeErrorType.getMessage(causeObjectType, args));
    }

    /** An error with its own message text. */
    public ExceptionMainFree(String message) {
        super(message);
    }

    /** The text shown to the user (getMsgErr). */
    public String getErrorString() {
        return getMsgErr();
    }
}
