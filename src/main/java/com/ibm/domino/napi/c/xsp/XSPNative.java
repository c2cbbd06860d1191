package com.ibm.domino.napi.c.xsp;

import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * XPages calls of the C library: the back-end profiler of a session
 */
public class XSPNative {

	/**
	 * Start before and stop after the code to measure, then read the results from the same
	 * session.
	 */
	public static final native void startXpgBEProfiler(Session session) throws NotesException;

	public static final native void stopXpgBEProfiler(Session session) throws NotesException;

	// Writes the results of the session's profiler into the document
	public static final native void getXpgBEProfilerResults(Session session, Document doc, String random) throws NotesException;
}
