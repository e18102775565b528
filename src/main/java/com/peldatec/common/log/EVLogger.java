package com.peldatec.common.log;

import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * A java.util.logging Logger for the event layer, registered with the LogManager under its name.
 */
public class EVLogger extends Logger {

    protected EVLogger(String name) {
        super(name, null);
    }

    public static synchronized EVLogger getLogger(String name) {
        LogManager manager = LogManager.getLogManager();
        Logger existing = manager.getLogger(name);
        if (existing instanceof EVLogger) {
            return (EVLogger) existing;
        }
        EVLogger logger = new EVLogger(name);
        if (existing != null || !manager.addLogger(logger)) {
            // The name is taken by a plain Logger: log through it
            logger.setParent(existing != null ? existing : manager.getLogger(name));
        }
        return logger;
    }
}
