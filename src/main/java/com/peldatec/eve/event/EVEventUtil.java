/*
 * Builds events that travel back to the sender of a request: each reply factory takes the
 * request's destination as its source and its source as its destination. The exception variants
 * fill a fixed set of keys (isThrowable, exceptionClass, errorMessage, errorCode, errorParams,
 * ExceptionMain) for the receiver to read. The variants taking a logger build the same reply and
 * log the cause. checkEventForExceptionMain is the receiving side for replies built from an
 * ExceptionMain.
 */
package com.peldatec.eve.event;

import com.dortevia.util.exception.ExceptionMain;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.logging.Log;

public class EVEventUtil {

    public static EVEvent createResponse(EVEvent request, int messageType) {
        // The reply has priority 1, and the request is not modified.
        return new EVEventImpl(request.getDestination(), request.getSource(), messageType, 1);
    }

    public static EVEvent createEvent(EventLocation source, EventLocation destination,
                           int messageType, int priority) {
        return new EVEventImpl(source, destination, messageType, priority);
    }

    public static EVEvent createEvent() {
        return new EVEventImpl();
    }

    public static EVEvent exceptionEvent(EVEvent event, Throwable e) {
        // In EVEventImpl a null exception message is dropped by put, so errorMessage is then left
        // unset.
        EVEvent result = new EVEventImpl(event.getDestination(), event.getSource(),
                        MesgConst.MSG_EXCEPTION, MesgConst.NORMAL);
        result.setMessageType(MesgConst.MSG_EXCEPTION);
        result.add("isThrowable", true);
        result.add("exceptionClass", e.getClass().getName());
        result.add("errorMessage", e.getMessage());
        return result;
    }

    public static EVEvent exceptionEvent(EVEvent event, String message) {
        EVEvent result = new EVEventImpl(event.getDestination(), event.getSource(),
                        MesgConst.MSG_EXCEPTION, MesgConst.NORMAL);
        result.setMessageType(MesgConst.MSG_EXCEPTION);
        result.add("isThrowable", true);
        result.add("exceptionClass", "java.lang.Exception");
        result.add("errorMessage", message);
        return result;
    }

    public static EVEvent exceptionEvent(EVEvent event, ExceptionMain e) {
        EVEvent result = new EVEventImpl(event.getDestination(), event.getSource(),
                        MesgConst.MSG_EXCEPTION, MesgConst.NORMAL);
        result.setMessageType(MesgConst.MSG_EXCEPTION);
        result.add("isThrowable", true);
        result.add("exceptionClass", e.getClass().getName());
        result.add("errorMessage", e.getMsgErr());
        // The exception is stored encoded, so the shared encoder must be set;
        // checkEventForExceptionMain decodes and rethrows it.
        result.addObject("ExceptionMain", e);
        return result;
    }

    public static EVEvent exceptionEvent(Logger log, EVEvent event, Throwable e) {
        EVEvent response = exceptionEvent(event, e);
        log.log(Level.SEVERE, "Caught an exception", e);
        return response;
    }

    public static EVEvent exceptionEvent(Log log, EVEvent event, Throwable e) {
        EVEvent response = exceptionEvent(event, e);
        log.error("Caught an exception", e);
        return response;
    }

    public static EVEvent exceptionEvent(Logger log, EVEvent event, String e) {
        EVEvent response = exceptionEvent(event, e);
        // The text goes in as parameter {0}, so braces or quotes inside it are not read as part of
        // the pattern.
        log.log(Level.SEVERE, "Caught an exception: {0}", e);
        return response;
    }

    public static EVEvent exceptionEvent(Log log, EVEvent event, String e) {
        EVEvent response = exceptionEvent(event, e);
        log.error(e);
        return response;
    }

    public static EVEvent exceptionMainEvent(Log log, EVEvent event, ExceptionMain e) {
        EVEvent response = exceptionEvent(event, e);
        log.error("Caught an exception", (Exception) e);
        return response;
    }

    public static EVEvent exceptionEvent(EVEvent event, int code) {
        return exceptionEvent(event, code, null);
    }

    public static EVEvent exceptionEvent(EVEvent event, int code, String[] params) {
        EVEvent result = new EVEventImpl(event.getDestination(), event.getSource(),
                        MesgConst.MSG_EXCEPTION, MesgConst.NORMAL);
        result.setMessageType(MesgConst.MSG_EXCEPTION);
        // isThrowable is false here, unlike in the other variants, and the error travels as an int
        // code; a null params array leaves errorParams unset.
        result.add("isThrowable", false);
        result.add("errorCode", code);
        result.add("errorParams", params);
        return result;
    }

    /**
     * Throws the ExceptionMain an error event carries (see exceptionEvent(EVEvent, ExceptionMain)),
     * after logging it when log is set; an event without one passes.
     */
    public static void checkEventForExceptionMain(EVEvent event, boolean log, org.apache.log4j.Logger logger) {
        // A present key whose value does not decode to an ExceptionMain also returns without
        // throwing. logger is used only when log is true.
        if (!event.contains("ExceptionMain")) {
            return;
        }
        ExceptionMain e = event.getObject("ExceptionMain", ExceptionMain.class);
        if (e == null) {
            return;
        }
        if (log) {
            logger.warn(e.getMsgErr(), e);
        }
        throw e;
    }
}
