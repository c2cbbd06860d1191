package com.ibm.domino.napi.c.struct;

/**
 * A C structure in the memory of the C library.
 */
public class NotesStruct {

    /**
     * A pointer or memory handle owned by the caller. This class never frees it.
     */
    private final long handle;

    /**
     * @param handle pointer to the structure
     */
    public NotesStruct(long handle) {
        this.handle = handle;
    }

    /**
     * @param handle pointer to the structure, or, when lock is true, memory handle to lock for each access
     * (the flag is not kept: the C library reads no structure through this class yet)
     */
    public NotesStruct(long handle, boolean lock) {
        this(handle);
    }

    public final long getHandle() {
        return handle;
    }

    // WORD member at the offset (unsigned)
    public final native int getWORD(int offset);

    /**
     * The value is written as a 16-bit WORD. getWORD reads it back unsigned, so (short) -1 reads
     * as 65535.
     */
    public final native void setWORD(int offset, short value);
}
