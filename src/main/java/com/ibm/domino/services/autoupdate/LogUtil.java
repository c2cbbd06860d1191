package com.ibm.domino.services.autoupdate;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {

	/** notes.ini variable with the level of the service's loggers (a java.util.logging level, e.g. FINEST) */
	public static final String LOG_LEVEL_SETTING = "AUTLogLevel";

	/**
	 * Sets the logger's level from the setting as it is now; without the setting the logger inherits its level.
	 */
	public static void resetLogger(Logger logger) {
		String level = AUTDirectory.getSetting(LOG_LEVEL_SETTING);
		try {
			// Example: " finest " becomes FINEST. Level.parse also accepts numeric values such as
			// 300.
			logger.setLevel((level == null) || (level.length() == 0) ? null : Level.parse(level.trim().toUpperCase()));
		} catch (IllegalArgumentException e) {
			// not a level name: the logger inherits its level, as without the setting
			logger.setLevel(null);
		}
	}
}
