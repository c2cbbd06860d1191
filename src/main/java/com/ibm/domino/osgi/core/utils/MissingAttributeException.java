package com.ibm.domino.osgi.core.utils;

/**
 * Exception signalling missing required attribute or cause how to create required class
 */
public class MissingAttributeException extends Exception {

	private static final long serialVersionUID = -4506812700041095076L;

	/**
	 * Also wraps failures creating executable extensions, not only absent attributes.
	 */
	public MissingAttributeException(Throwable cause) {
		super(cause);
	}

	public MissingAttributeException(Throwable cause, String message) {
		// Parameters arrive cause-first but Exception takes message-first.
		super(message, cause);
	}
}
