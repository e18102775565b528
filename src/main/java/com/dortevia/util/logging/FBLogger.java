package com.dortevia.util.logging;

import java.awt.GraphicsEnvironment;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logging for the application, over log4j. The static methods log to the general logger; with
 * GUI logging on (the default) errors are also shown to the user in a message dialog.
 */
public class FBLogger {

    /**
     * The server's log levels a user chooses from, from the least logged to the most: the level
     * at position i is the choice i + 1 of the level slider.
     */
    public static final String[] LOG_LEVEL_LABELS = {"ERROR", "WARN", "INFO", "DEBUG"};

    /**
     * Each level of {@link #LOG_LEVEL_LABELS} to its slider choice (its position + 1).
     */
    public static final Map<String, Integer> LOG_LEVEL_MAP = Map.of("ERROR", 1, "WARN", 2, "INFO", 3, "DEBUG", 4);

    private static final Logger LOGGER = Logger.getLogger(FBLogger.class);

    private static volatile boolean guiLogging = true;

    private FBLogger() {
    }

    public static Logger getLogger(Class<?> clazz) {
        return Logger.getLogger(clazz);
    }

    /**
     * Errors are then only logged, not shown in dialogs.
     */
    public static void turnOffGuiLogging() {
        guiLogging = false;
    }

    public static void debug(Object message) {
        LOGGER.debug(message);
    }

    public static void debug(Object message, Throwable throwable) {
        LOGGER.debug(message, throwable);
    }

    public static void info(Object message) {
        LOGGER.info(message);
    }

    public static void warn(Object message) {
        LOGGER.warn(message);
    }

    public static void warn(Object message, Throwable throwable) {
        LOGGER.warn(message, throwable);
    }

    /**
     * A message about something that went wrong but is not an error (logged as a warning).
     */
    public static void message(Object message) {
        LOGGER.log(Level.WARN, message);
    }

    /**
     * Logs an error as {@link #error(Object, Throwable)} does; a Throwable given as the message is
     * logged with its stack trace.
     */
    public static void error(Object message) {
        error(message, message instanceof Throwable ? (Throwable) message : null);
    }

    public static void error(Object message, Throwable throwable) {
        LOGGER.log(Level.ERROR, message, throwable);
        if (guiLogging && !GraphicsEnvironment.isHeadless()) {
            final String text = String.valueOf(message);
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE));
        }
    }
}
