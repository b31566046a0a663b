/*
 * Holds one static Logger shared by the whole process; it starts as a LoggerDefault, setLogger
 * replaces it for every later getLogger caller, and the field has no null check.
 */
package com.jalsanor.imageview;

public final class LogManager {
    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    /**
     * @return the current {@link Logger}.
     */
    public static Logger getLogger() {
        return logger;
    }
}
