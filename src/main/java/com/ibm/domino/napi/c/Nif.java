/*
 * Declares native bindings to the C library's view calls: find a view, open its collection, read
 * entries, count documents and close the collection. Every failure surfaces as NException.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.ref.DWORDRef;
import com.ibm.domino.napi.c.ref.WORDRef;
import com.ibm.domino.napi.c.struct.COLLECTIONPOSITION;
import com.ibm.domino.napi.c.struct.UNIVERSALNOTEID;

/**
 * View (collection) functions
 */
public class Nif {

	public static final native int NIFFindView(long hDb, String viewName) throws NException;

	/**
	 * The Ref and UNIVERSALNOTEID arguments are out parameters that the call fills. The returned
	 * long is the collection handle that the read, count and NIFCloseCollection calls take.
	 */
	public static final native long NIFOpenCollection(long hViewDb, long hDataDb, int viewNoteId, short openFlags, long hUnreadList,
			DWORDRef rethViewNote, UNIVERSALNOTEID retViewUnid, DWORDRef rethCollapsedList, DWORDRef rethSelectedList) throws NException;

	public static final native long NIFReadEntries(long hCollection, COLLECTIONPOSITION indexPos, short skipNavigator, int skipCount,
			short returnNavigator, int returnCount, int returnMask, DWORDRef retNumEntriesSkipped, DWORDRef retNumEntriesReturned,
			DWORDRef retBufferLength, WORDRef retSignalFlags) throws NException;

	public static final native int NIFGetCollectionDocCountLW(long hCollection) throws NException;

	public static final native void NIFCloseCollection(long hCollection) throws NException;
}
