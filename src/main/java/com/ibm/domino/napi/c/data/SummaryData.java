package com.ibm.domino.napi.c.data;

import java.util.Vector;

import com.ibm.domino.napi.NException;

/**
 * Reads the entries of a buffer returned by NIFReadEntries.
 */
public class SummaryData {

	/**
	 * One entry of the buffer. A field is filled only when its flag is in returnMask.
	 */
	public static class Entry {
		// Summary values, one per column (READ_MASK_SUMMARYVALUES)
		public Vector values;
		// Number of direct children (READ_MASK_INDEXCHILDREN)
		public int indexChildren;
	}

	/**
	 * Called by the native code once for each entry, in buffer order.
	 */
	public interface EntryIterator {
		public void entry(Entry entry);
	}

	/**
	 * Calls the iterator for each entry of the locked buffer, starting at the entry offset.
	 */
	public static final native void iterateEntries(EntryIterator iterator, int bufferLength, int returnMask, long pBuffer,
			int offset) throws NException;
}
