package com.ibm.domino.napi.c.struct;

/**
 * Layout of the C structures, as the C library was compiled.
 */
public class NotesStructInit {

    /**
     * Holds only the static native lookup and is never instantiated.
     */
    private NotesStructInit() {
    }

    /**
     * Fills members with the size of the structure numbered id, then the offsets of its members.
     */
    public static final native int[] initMembers(int id, int[] members);
}
