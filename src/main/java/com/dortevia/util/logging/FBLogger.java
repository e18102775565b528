package com.dortevia.util.logging;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logging for the application, over log4j. The static methods log to the general logger; with
 * GUI logging on (the default) errors are also shown to the user in a message dialog.
 */
public class FBLogger {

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

    public static void warn(Object message) {
        LOGGER.warn(message);
    }

    /**
     * A message about something that went wrong but is not an error (logged as a warning).
     */
    public static void message(Object message) {
        LOGGER.log(Level.WARN, message);
    }

    public static void error(Object message, Throwable throwable) {
        LOGGER.log(Level.ERROR, message, throwable);
        if (guiLogging && !GraphicsEnvironment.isHeadless()) {
            final String text = String.valueOf(message);
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE));
        }
    }
}
