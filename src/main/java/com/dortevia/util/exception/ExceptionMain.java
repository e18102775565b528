package com.dortevia.util.exception;

/**
 * Base of the errors that the server (or the client itself) reports to the user. It is
 * Serializable, so a server reply can carry it (key "ExceptionMain").
 */
public abstract class ExceptionMain extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private CodeObjectConst objectType;
    private CodeErrorConst errorType;
    private String msgErr;
    private Object[] args;

    protected ExceptionMain() {
        super();
    }

    protected ExceptionMain(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause) {
        super(cause);
        this.objectType = objectType;
        this.errorType = errorType;
    }

    protected ExceptionMain(CodeObjectConst objectType, CodeErrorConst errorType, Throwable cause, Object[] args) {
        this(objectType, errorType, cause);
        this.args = args;
    }

    protected ExceptionMain(String msgErr) {
        super();
        this.msgErr = msgErr;
    }

    /**
     * The text shown to the user: the message set with setMsgErr, else the error type's text
     * for the object type, else the cause's message.
     */
    public String getMsgErr() {
        if (msgErr != null) {
            return msgErr;
        }
        if (errorType != null) {
            return errorType.getMessage(objectType, args);
        }
        return getCause() == null ? null : getCause().getMessage();
    }

    public void setMsgErr(String msgErr) {
        this.msgErr = msgErr;
    }

    public String getTitle() {
        return objectType == null || objectType.getName().isEmpty() ? "Error" : objectType.getName() + " Error";
    }

    @Override
    public String getMessage() {
        return getMsgErr();
    }
}
