package com.rentatix.rentatix.exceptions;

/**
 * Thrown when the licence key is invalid or does not permit a requested option.
 */
public class RentatixKeyException extends RentatixLaunchException {
    private static final long serialVersionUID = 1L;

    public RentatixKeyException(String message) {
        super(message);
    }
}
