package com.peldatec.util;

import java.text.MessageFormat;

/**
 * The text of an FbiMessage with its place holders filled.
 */
public final class UtilFbiMessage {

    private UtilFbiMessage() {
    }

    public static String formatMessage(FbiMessage message, Object... args) {
        return MessageFormat.format(message.getMessage(), args);
    }

    /**
     * The text of the message with that status code (see FbiMessage.getFbiMessage).
     */
    public static String formatMessage(int id, Object... args) {
        return formatMessage(FbiMessage.getFbiMessage(id), args);
    }
}
