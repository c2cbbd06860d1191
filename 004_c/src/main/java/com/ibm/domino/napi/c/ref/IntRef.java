package com.ibm.domino.napi.c.ref;

/**
 * Out parameter of a C call that writes an int.
 */
public class IntRef {
}
