// Stand-in for the XPages runtime (designer runtime): a failure of a directory.
package com.ibm.designer.runtime.directory;

public class DirectoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DirectoryException(Throwable cause, String message) {
		super(message, cause);
	}
}
