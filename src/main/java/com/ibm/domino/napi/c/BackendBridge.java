package com.ibm.domino.napi.c;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * C handles of the back-end (lotus.domino) objects
 */
public class BackendBridge {

	// The handle of the back-end database, to use and not to close
	public static final native long getDatabaseHandleRO(Database db) throws NotesException;

	// Keeps obj of the session from being recycled, or no more
	public static final native void setNoRecycle(Session session, Object obj, boolean noRecycle);
}
