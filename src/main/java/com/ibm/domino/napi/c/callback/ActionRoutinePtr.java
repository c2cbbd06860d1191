package com.ibm.domino.napi.c.callback;

/**
 * Callback of EnumCompositeBuffer, called by the C library for each CD record of a buffer.
 */
public interface ActionRoutinePtr {
}
