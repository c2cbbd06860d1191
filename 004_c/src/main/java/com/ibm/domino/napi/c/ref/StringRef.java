package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call that writes a String.
 */
public class StringRef {
}
