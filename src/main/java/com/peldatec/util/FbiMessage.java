package com.peldatec.util;

/**
 * The messages of the client's own errors (FbiException), each with its status code (getId) and
 * its text; a text may hold MessageFormat place holders ({0} ...) that UtilFbiMessage fills.
 */
public enum FbiMessage {
    UNKNOWN(1, "An unknown error occurred."),
    GENERAL(2, "{0}"),
    PART_INVALID(1001, "The part is not valid."),
    UOM_NOT_INTEGRAL(1002, "The quantity must be a whole number for this unit of measure."),
    QTY_LESS_THAN_ZERO(1003, "The quantity must be greater than zero."),
    SN_COMMITTED(1004, "The serial number is already committed. {0}"),
    MO_NOT_FOUND(2101, "The manufacture order was not found."),
    PICK_NOT_FOUND(2401, "The pick was not found."),
    LOCATION_CUST_NOT_FOUND(2603, "The location {0} has no default customer.");

    private final int id;
    private final String message;

    FbiMessage(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message with that status code; an unknown code is refused (IllegalArgumentException).
     */
    public static FbiMessage getFbiMessage(int id) {
        for (FbiMessage fbiMessage : values()) {
            if (fbiMessage.id == id) {
                return fbiMessage;
            }
        }
        throw new IllegalArgumentException("Unknown message code " + id);
    }
}
