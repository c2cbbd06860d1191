package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call: the DWORD the call writes.
 */
public class DWORDRef {
	/**
	 * Holds the unsigned DWORD in a signed int. Mask it with 0xFFFFFFFFL for values above 2^31-1.
	 */
	public int value;
}
