package com.ibm.domino.napi.c;

/**
 * Loads the Domino C library that the native methods of the wrappers bind to.
 */
public class C {

	// Name of the library loaded when no other name is given
	public static final String DEFAULT_LIBRARY = "capistandin"; //$NON-NLS-1$

	private static boolean loaded;

	private C() {
	}

	/**
	 * The library is loaded at most once. The lock stops two threads from both loading it. A null
	 * or empty name selects DEFAULT_LIBRARY. If loadLibrary throws, loaded stays false and a later
	 * call tries again.
	 */
	public static synchronized void initLibrary(String name) {
		if(!loaded) {
			System.loadLibrary(name==null || name.length()==0 ? DEFAULT_LIBRARY : name);
			loaded = true;
		}
	}

	// True when the C library is a production compile (its security can then not be disabled)
	public static final native boolean getCCodeCompileVersion();
}
