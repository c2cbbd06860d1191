package com.ibm.domino.napi.c.callback;

/**
 * Callback of NSFItemScan, called by the C library for each item of a note.
 */
public interface NSFITEMSCANPROC {
}
