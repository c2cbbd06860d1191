package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;

/**
 * Per-thread initialization of the C library
 */
public class Global {

	/**
	 * Pair each NotesInitThread with a NotesTermThread on the same thread.
	 */
	public static final native void NotesInitThread() throws NException;

	public static final native void NotesTermThread() throws NException;
}
