package com.ibm.designer.domino.napi;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;

/**
 * The Notes API session of the running server or client: its data directory and settings.
 */
public class NotesSession {

	public String getDataDirectory() throws NotesAPIException {
		return Os.OSGetDataDirectory();
	}

	/**
	 * A native NException is rewrapped with its own message, so callers only handle
	 * NotesAPIException.
	 */
	public String getEnvironmentString(String name) throws NotesAPIException {
		try {
			return Os.OSGetEnvironmentString(name);
		} catch (NException e) {
			throw new NotesAPIException(e, e.getMessage());
		}
	}
}
