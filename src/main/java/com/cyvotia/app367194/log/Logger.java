package com.cyvotia.app367194.log;

/**
 * Base class for a logger.
 */
public abstract class Logger {
    /**
     * Log a message at the information level.
     *
     * @param message String to log
     */
    public abstract void logInfo(String message);

    /**
     * Determine if the Logger is currently configured to run at the Debug level.
     *
     * @return true if active
     */
    public abstract boolean isDebugEnabled();

    /**
     * Log a message at the debug level
     *
     * @param message message to be logged
     */
    public abstract void logDebug(String message);

    /**
     * Log a message at the error level
     *
     * @param message message to be logged
     */
    public abstract void logError(String message);

    /**
     * Log a message at the error level and the associated throwable to the log
     *
     * @param message message to be logged
     * @param ex      Throwable to be logged
     */
    public abstract void logErrorWithCause(String message, Throwable ex);

    /**
     * Log a message at the Warning level
     *
     * @param message message to be logged
     */
    public abstract void logWarn(String message);

    /**
     * Log a message at the WARN level and the associated throwable.
     *
     * @param message message to be logged
     * @param ex      Throwable to be logged
     */
    public abstract void logWarnWithCause(String message, Throwable ex);
}
