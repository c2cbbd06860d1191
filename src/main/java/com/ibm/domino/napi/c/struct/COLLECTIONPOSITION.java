package com.ibm.domino.napi.c.struct;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;

/**
 * Domino COLLECTIONPOSITION: a position in a view collection, in memory of the C library
 * (cleared: the position before the first entry). Call free() when done.
 */
public class COLLECTIONPOSITION extends NotesStruct {
    /**
     * The size as the C library was compiled, fixed once when the class loads.
     */
    public static final int sizeOf;

    static {
        // Native side fills in the struct size
        sizeOf = NotesStructInit.initMembers(32, new int[1])[0];
    }

    /**
     * Allocates memory of the C library that the garbage collector never frees. free() must be
     * called exactly once.
     */
    public COLLECTIONPOSITION() throws NException {
        super(Os.OSMemAlloc((short) 1, sizeOf));
    }

    public void free() throws NException {
        Os.OSMemFree(getHandle());
    }
}
