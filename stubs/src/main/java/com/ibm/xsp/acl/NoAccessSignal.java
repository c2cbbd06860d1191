// Stand-in for the XPages runtime: the error that signals an access refused by the database.
package com.ibm.xsp.acl;

public class NoAccessSignal extends Error {

	private static final long serialVersionUID = 1L;

	public NoAccessSignal(Throwable cause, String message) {
		super(message, cause);
	}
}
