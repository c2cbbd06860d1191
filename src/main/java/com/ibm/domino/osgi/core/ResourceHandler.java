package com.ibm.domino.osgi.core;

import java.util.ResourceBundle;

/**
 * Messages of the OSGi core bundle, from messages.properties beside this class.
 */
public class ResourceHandler {

	/**
	 * Loaded once, for the default locale. An unknown key makes getString throw
	 * MissingResourceException.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.domino.osgi.core.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		return MESSAGES.getString(key);
	}

	/**
	 * Reads the same bundle as getString.
	 */
	public static String getLoggingString(String key) {
		return MESSAGES.getString(key);
	}
}
