package com.rentatix.rentatix.exceptions;

/**
 * Thrown when the device does not support Rentatix.
 */
public class RentatixDeviceException extends RentatixLaunchException {
    private static final long serialVersionUID = 1L;

    public RentatixDeviceException() {
        super("Device not supported");
    }
}
