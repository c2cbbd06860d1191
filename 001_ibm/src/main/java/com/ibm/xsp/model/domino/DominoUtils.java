package com.ibm.xsp.model.domino;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;

/**
 * Utilities of the Domino data sources.
 */
public class DominoUtils {

	/**
	 * A variable of the server's environment (notes.ini), or null.
	 */
	public static String getEnvironmentString(String name) {
		try {
			return Os.OSGetEnvironmentString(name);
		} catch (NException e) {
			return null;
		}
	}
}
