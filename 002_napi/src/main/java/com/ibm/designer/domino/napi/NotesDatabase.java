package com.ibm.designer.domino.napi;

/**
 * An open database of the Notes API: its C handle.
 */
public class NotesDatabase {

	private final long handle;

	public NotesDatabase(long handle) {
		this.handle = handle;
	}

	public long getHandle() {
		return handle;
	}
}
