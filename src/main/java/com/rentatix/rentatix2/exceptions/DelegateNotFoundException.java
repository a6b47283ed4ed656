package com.rentatix.rentatix2.exceptions;

/**
 * Thrown when a view needs its delegate (data source or listener) and none has been set.
 */
public class DelegateNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DelegateNotFoundException(final String message) {
		super(message);
	}
}
