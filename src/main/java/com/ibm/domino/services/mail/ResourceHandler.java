package com.ibm.domino.services.mail;

import java.util.ResourceBundle;

/**
 * Messages of the mail service, from messages.properties beside this class.
 */
public class ResourceHandler {

	/**
	 * Loaded once, when the class initializes; a missing bundle makes the class fail to load.
	 */
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.domino.services.mail.messages"); //$NON-NLS-1$

	/**
	 * A message for the service's callers (developers and administrators), not translated.
	 */
	public static String getSpecialAudienceString(String key) {
		return MESSAGES.getString(key);
	}
}
