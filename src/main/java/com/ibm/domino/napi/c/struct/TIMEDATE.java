package com.ibm.domino.napi.c.struct;

/**
 * Domino TIMEDATE, passed to the C calls that read or write a date and time.
 */
public class TIMEDATE {
}
