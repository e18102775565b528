/*
 * Lists the kinds of error an exception can report, each with a MessageFormat pattern. getMessage
 * turns a pattern into user text: the object type's name goes at {0}, the caller's arguments go
 * from {1} on, and every place holder that no argument reaches becomes empty text.
 */
package com.dortevia.util.exception;

import java.text.MessageFormat;

/**
 * The kind of error an ExceptionMain reports. The message is a pattern whose {0} is the name of
 * the object (CodeObjectConst) the error is about and {1}, {2} ... the exception's arguments; a
 * place holder without an argument is left empty.
 */
public enum CodeErrorConst {
    UNKNOWN("An unknown error occurred ({0}). {1}"),
    ACCESS_DENIED("You do not have access to this {0}."),
    CLIENT_OUT_OF_DATE("The {0} shown is out of date."),
    COMMUNICATION("A communication error occurred with the {0}."),
    DB_CONNECTION("The {0} could not connect to the database."),
    DB_DELETE("The {0} could not be deleted."),
    DB_RETRIEVE("The {0} could not be loaded."),
    DB_SAVE("The {0} could not be saved."),
    FREE_MESSAGE("{1}"),
    INACTIVE("The {0} is inactive."),
    INVALID("The {0} is not valid."),
    LAST_ACTIVE_LOCATION("The last active {1} location cannot be made inactive."),
    MISSING_INFORMATION("The {0} is missing information."),
    MISSING_INFORMATION_LISTED("{0} {1}: the {2} is missing."),
    MUST_BE_POSITIVE("The {0} must not be negative."),
    MUST_BE_POSITIVE_NOT_ZERO("The {0} must be greater than zero."),
    MUST_HAVE_ITEM("The {0} must have at least one item."),
    NOT_FOUND("The {0} was not found."),
    NULL_ERROR("The {0} is missing a required value.");

    private final String message;

    CodeErrorConst(String message) {
        this.message = message;
    }

    public String getMessage(CodeObjectConst objectType, Object... args) {
        // The count of place holders is one more than the highest index found, so a pattern using
        // {2} needs three values even when fewer arguments are given.
        int holders = 0;
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\d+)").matcher(message); m.find(); ) {
            holders = Math.max(holders, Integer.parseInt(m.group(1)) + 1);
        }
        // The array is sized for both the pattern and all the arguments; e.g.
        // MISSING_INFORMATION_LISTED with one argument gets max(3, 2) = 3 values: the object's
        // name, the argument and an empty {2}.
        Object[] values = new Object[Math.max(holders, 1 + (args == null ? 0 : args.length))];
        // Empty strings rather than nulls, so that unfilled place holders print nothing instead of
        // "null".
        java.util.Arrays.fill(values, "");
        values[0] = objectType == null ? CodeObjectConst.UNKNOWN.getName() : objectType.getName();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                values[i + 1] = args[i] == null ? "" : args[i];
            }
        }
        // Trims the space left where an empty place holder ends the text, as in UNKNOWN with no
        // arguments.
        return MessageFormat.format(message, values).trim();
    }
}
