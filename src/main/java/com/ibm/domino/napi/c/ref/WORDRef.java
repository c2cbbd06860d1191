package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call: the WORD the call writes.
 */
public class WORDRef {
	/**
	 * Holds the unsigned WORD in a short. Use value & 0xFFFF for counts above 32767.
	 */
	public short value;
}
