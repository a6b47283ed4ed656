/*
 * Wraps android.util.Log with one fixed tag per instance. Each level method sends its message
 * through the shared format helper, and the Throwable variants log the exception's message with
 * its stack trace.
 */
package com.rentatix.rentatix.application;

import android.util.Log;

/**
 * Tagged log writer. Messages with arguments are formatted with String.format.
 */
public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is logged as given, so a lone percent sign in it is never
        // read as a format specifier.
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    public void d(String message, Object... args) {
        Log.d(this.tag, format(message, args));
    }

    public void v(String message, Object... args) {
        Log.v(this.tag, format(message, args));
    }

    public void w(String message, Object... args) {
        Log.w(this.tag, format(message, args));
    }

    public void e(String message, Object... args) {
        Log.e(this.tag, format(message, args));
    }

    public void e(Throwable error) {
        Log.e(this.tag, String.valueOf(error.getMessage()), error);
    }

    public void error(Throwable error) {
        e(error);
    }
}
