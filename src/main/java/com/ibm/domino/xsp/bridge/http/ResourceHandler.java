package com.ibm.domino.xsp.bridge.http;

import java.util.ResourceBundle;

/**
 * Messages of the XSP command bridge, from messages.properties beside this class.
 */
public class ResourceHandler {

	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.domino.xsp.bridge.http.messages");

	public static String getString(String key) {
		return MESSAGES.getString(key);
	}

	/**
	 * Reads the same bundle and keys as getString.
	 */
	public static String getLoggingString(String key) {
		return MESSAGES.getString(key);
	}
}
