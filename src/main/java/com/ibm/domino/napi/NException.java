package com.ibm.domino.napi;

import java.text.MessageFormat;

/**
 * Error raised by the Domino C API wrappers: a C STATUS code, or a message of the wrapper code.
 */
public class NException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	/**
	 * Error raised by the wrapper code. When params is given, message is a MessageFormat pattern.
	 * cause is kept only if it is a Throwable, and the error code is 0.
	 */
	public NException(Object cause, String message, Object[] params) {
		super(params!=null ? MessageFormat.format(message, params) : message, cause instanceof Throwable ? (Throwable)cause : null);
		this.errorCode = 0;
	}

	public NException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
