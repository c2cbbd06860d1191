/*
 * Keeps a two-level map of computed Updatecheck answers: repository UNID first, then product key.
 * Every method synchronizes on the class, so lookups, inserts and invalidation never interleave. A
 * repository's inner map is created on demand, and setCache(false, UNID) drops all of its answers
 * at once.
 */
package com.ibm.domino.services.autoupdate;

import com.ibm.domino.services.autoupdate.response.Response;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The update-check answers computed from a products repository, per repository UNID and application key.
 */
public class AppResponseCacheFactory {

	private static final Logger logger = Logger.getLogger(AppResponseCacheFactory.class.getName());
	private static final HashMap<String, HashMap<String, Response.App.Updatecheck>> UNIDresponses = new HashMap<String, HashMap<String, Response.App.Updatecheck>>();

	public static synchronized Response.App.Updatecheck getResponse(String UNID, String key) {
		HashMap<String, Response.App.Updatecheck> responses = UNIDresponses.get(UNID);
		return responses == null ? null : responses.get(key);
	}

	public static synchronized void putResponse(String UNID, String key, Response.App.Updatecheck response) {
		setCache(true, UNID);
		// The setCache(true, UNID) call just above guarantees that the inner map exists, so get
		// never returns null here. A repeated key overwrites the earlier answer.
		UNIDresponses.get(UNID).put(key, response);
	}

	/** A valid cache keeps the repository's answers; an invalid one drops them. */
	public static synchronized void setCache(boolean isValid, String UNID) {
		if (!isValid) {
			UNIDresponses.remove(UNID);
		} else if (!UNIDresponses.containsKey(UNID)) {
			UNIDresponses.put(UNID, new HashMap<String, Response.App.Updatecheck>());
		}
	}

	public static synchronized void logCache() {
		// Re-reads the level setting first, so whether these FINEST lines appear follows the
		// current setting.
		LogUtil.resetLogger(logger);
		for (Map.Entry<String, HashMap<String, Response.App.Updatecheck>> e : UNIDresponses.entrySet()) {
			logger.finest("ARCF repository '" + e.getKey() + "' cached responses: " + e.getValue().keySet());
		}
	}
}
