package com.cyvotia.app367194.log;

import android.util.Log;

/**
 * Android-specific logger.  Mostly just wraps the Android logger.
 */
public final class AndroidLogger extends Logger {
    /**
     * Log level for the logger (1 debug, 2 info, 3 warn, 4 error)
     */
    private int level = 1;
    private static final String TAG = "Lumora";

    /**
     * As Logger interface
     */
    @Override
    public final boolean isDebugEnabled() {
        return this.level <= 1;
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logDebug(final String message) {
        // Each method logs only when the current level is at or below its own threshold: debug 1,
        // info 2, warn 3, error 4. Raising the level silences the lower ones.
        if (this.level <= 1) {
            Log.d(TAG, message);
        }
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logError(final String message) {
        // Errors pass at every level from 1 to 4, so only a level above 4 would suppress them.
        if (this.level <= 4) {
            Log.e(TAG, message);
        }
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logErrorWithCause(String message, Throwable ex) {
        if (this.level <= 4) {
            Log.e(TAG, message, ex);
        }
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logInfo(final String message) {
        if (this.level <= 2) {
            Log.i(TAG, message);
        }
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logWarn(final String message) {
        if (this.level <= 3) {
            Log.w(TAG, message);
        }
    }

    /**
     * As Logger interface
     */
    @Override
    public final void logWarnWithCause(final String message, final Throwable ex) {
        if (this.level <= 3) {
            Log.w(TAG, message, ex);
        }
    }

    /**
     * Reset the log level back to Debug.
     */
    public final void resetLevel() {
        // At level 1 every method logs, since each threshold is 1 or higher.
        this.level = 1;
    }
}
