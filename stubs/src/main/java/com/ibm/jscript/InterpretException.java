// Stand-in for the XPages JavaScript engine: an error while a script runs.
package com.ibm.jscript;

public class InterpretException extends Exception {

	private static final long serialVersionUID = 1L;

	public InterpretException(String message) {
		super(message);
	}
}
