package com.rentatix.rentatix.exceptions;

/**
 * Thrown when no location is known yet. Unchecked: callers catch it only where they can go on
 * without a location.
 */
public class LocationNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocationNotFoundException() {
        super("Location not found");
    }
}
