package com.cyvotia.app367194.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
    /**
     * Convert a Throwable into a more readable format for logging purposes.
     * <p>
     * The Throwable and each cause are labeled and their stack traces are
     * dumped, in order, to trace. The stack traces contain line breaks.
     *
     * @param throwable
     *            the Throwable to convert to a string; must not be null
     * @return a string representation of the Throwable
     */
    public static final String stackTraceToString(Throwable throwable) {
        // This message is the result only if the flush below throws.
        String stacktrace = throwable.getMessage();
        Writer buffer = new StringWriter();
        PrintWriter pw = new PrintWriter(buffer, true);
        throwable.printStackTrace(pw);
        try {
            pw.flush();
            buffer.flush();
            // The catch exists because Writer.flush declares IOException; StringWriter never
            // throws it.
            stacktrace = buffer.toString();
        } catch (IOException ignored) {
            // can't happen
        }

        return stacktrace;
    }

}
