/*
 * Wraps a native structure at a handle and exposes its signature and length as 16-bit WORD fields,
 * using a size and member offsets that are resolved once when the class loads.
 */
package com.ibm.domino.napi.c.struct;

public class WSIG extends NotesStruct {
    public static final int sizeOf;
    public static final int _signature;
    public static final int _length;

    static {
        // Native side fills in the struct size followed by the member offsets
        final int[] initMembers = NotesStructInit.initMembers(31, new int[3]);
        sizeOf = initMembers[0];
        _signature = initMembers[1];
        _length = initMembers[2];
    }

    public WSIG(final long handle) {
        super(handle);
    }

    public WSIG(final long handle, final boolean lock) {
        super(handle, lock);
    }

    public final int getSignature() {
        return this.getWORD(WSIG._signature);
    }

    public final void setSignature(final int signature) {
        // The cast keeps only the low 16 bits, so 65536 is stored as 0.
        this.setWORD(WSIG._signature, (short) signature);
    }

    public final int getLength() {
        return this.getWORD(WSIG._length);
    }

    public final void setLength(final int length) {
        // The length is truncated the same way, so 70000 is stored as 4464.
        this.setWORD(WSIG._length, (short) length);
    }
}
