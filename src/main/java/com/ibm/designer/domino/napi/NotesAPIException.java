package com.ibm.designer.domino.napi;

/**
 * Error raised by the Notes API helpers (CD records, bitmaps, databases).
 */
public class NotesAPIException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The argument order is cause then message, the reverse of Exception's own constructor.
	 */
	public NotesAPIException(Throwable cause, String message) {
		super(message, cause);
	}
}
