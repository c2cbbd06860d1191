package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call: the String the call writes.
 */
public class StringRef {
	/**
	 * Read this after the call returns. The call overwrites any earlier value.
	 */
	public String value;
}
