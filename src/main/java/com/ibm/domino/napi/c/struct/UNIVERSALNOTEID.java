package com.ibm.domino.napi.c.struct;

/**
 * Domino UNIVERSALNOTEID, passed to the C calls that open a note by its universal id.
 */
public class UNIVERSALNOTEID {
}
