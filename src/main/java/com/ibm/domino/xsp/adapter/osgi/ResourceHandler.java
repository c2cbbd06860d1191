package com.ibm.domino.xsp.adapter.osgi;

import java.util.ResourceBundle;

/**
 * Messages of the OSGi routing, from messages.properties beside this class.
 */
public class ResourceHandler {

	/**
	 * Loaded once when the class initializes, so a missing bundle makes class initialization fail;
	 * getString throws MissingResourceException for an unknown key.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.domino.xsp.adapter.osgi.messages"); //$NON-NLS-1$

	public static String getString(String key) {
		return MESSAGES.getString(key);
	}
}
