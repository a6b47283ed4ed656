package com.rentatix.rentatix.exceptions;

/**
 * Thrown when a launch intent for Rentatix cannot be built.
 */
public class RentatixLaunchException extends Exception {
    private static final long serialVersionUID = 1L;

    public RentatixLaunchException(String message) {
        super(message);
    }

    public RentatixLaunchException(String message, Throwable cause) {
        super(message, cause);
    }
}
