package com.dortevia.util.exception;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging for the server's data access, so that the query behind a data error can be found.
 */
public final class ExceptionMainUtil {

    private static final Logger LOGGER = Logger.getLogger(ExceptionMainUtil.class.getName());

    private ExceptionMainUtil() {
    }

    /** Logs (at FINE) the JPQL query about to run. */
    public static void logJPQL(String query) {
        LOGGER.log(Level.FINE, "JPQL: {0}", query);
    }
}
