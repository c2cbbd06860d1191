package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call: the int the call writes.
 */
public class IntRef {
	/**
	 * Read this after the call returns. The call overwrites any earlier value.
	 */
	public int value;
}
