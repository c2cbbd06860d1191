/*
 * Checked exception that carries an integer return code; its message is the code's label from
 * codeToString, then ": ", then the given text.
 */
package com.ibm.domino.bridge.http.jasapi;

public final class JavaSapiException extends Exception {
	private static final long serialVersionUID = -8812939659973370412L;
	
	protected int	_returnCode;
	
	public JavaSapiException(int returnCode) {
		this(returnCode, "");
	}
	
	public JavaSapiException(int returnCode, String message) {
		super(codeToString(returnCode) + ": " + message);
		_returnCode = returnCode;
	}
	
	public int getReturnCode() {
		return _returnCode;
	}
	
	/**
	 * Codes -1 to 3 map to fixed labels and any other code to its decimal text; for example, (2,
	 * "x") gives "HTTP: Internal error: x" and (9, "x") gives "9: x".
	 */
	public static String codeToString(int code) {
		switch (code) {
			case -1: return "HTTP: Unsupported";
			case 0: return "HTTP: Success";
			case 1: return "HTTP: Error Reading Post Data";
			case 2: return "HTTP: Internal error";
			case 3: return "HTTP: Invalid or corrupt context handle"; 
			default:
				return Integer.toString(code);
		}
	}
	

}
