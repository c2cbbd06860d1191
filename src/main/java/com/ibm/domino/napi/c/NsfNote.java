/*
 * Declares static native methods for creating, opening, reading, changing and closing notes and
 * their items, along with the int flag constants for their flag and class parameters. All work
 * happens in native code and no Java state is kept. A note is referred to by a long value:
 * NSFNoteCreate and the open methods return it, the other note methods take it as hNote, and
 * NSFNoteClose receives it last. Several methods return their results through arrays or a callback
 * object instead of a return value.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.callback.NSFITEMSCANPROC;
import com.ibm.domino.napi.c.struct.UNIVERSALNOTEID;

public class NsfNote {
	/**
	 * Open flags are mostly single bits from 0x1 to 0x80000000, combined with OR; OPEN_SUMMARY |
	 * OPEN_EXPAND = 0x5.
	 */
	public static final int	OPEN_SUMMARY					= 0x000001;	/* Read summary items into item table */
	public static final int	OPEN_NOVERIFYDEFAULT			= 0x000002;
	public static final int	OPEN_EXPAND						= 0x000004;
	public static final int	OPEN_NOOBJECTS					= 0x000008;
	public static final int	OPEN_NOPLACEHOLDERS				= 0x000010;
	public static final int	OPEN_SHARE						= 0x000020;
	public static final int	OPEN_CANONICAL					= 0x000040;
	public static final int	OPEN_HIGHLIGHTS					= 0x000080;
	public static final int	OPEN_MARK_READ					= 0x000100; /* Mark read */
	public static final int	OPEN_ABSTRACT					= 0x000200; /* Return a text abstract */
	public static final int	OPEN_NAMELIST					= 0x000400;
	public static final int	OPEN_OVERRIDE_NO_COPY			= 0x000800;
	public static final int	OPEN_RESPONSE_ID_TABLE			= 0x001000;
	public static final int	OPEN_PARENT_NOTEID				= 0x002000;
	public static final int	OPEN_UNLINKED					= 0x004000;
	public static final int	OPEN_INCREMENTAL_FULL			= 0x008000;
	public static final int	OPEN_INCREMENTAL_LOG			= 0x010000;
	public static final int	OPEN_WITH_FOLDERS				= 0x020000;
	public static final int	OPEN_SELECTED_FIELDS			= 0x040000; /* Open only selected fields */
	public static final int	OPEN_INCREMENTAL_NO_PLACEHOLDERS = 0x080000;
	public static final int	OPEN_CACHE						= 0x100000; /* Cache this note */
	public static final int	OPEN_CACHEONDISK				= 0x200000; /* Cache this note on disk */
	public static final int	OPEN_SERVER_FOR_CLIENT			= 0x400000;
	public static final int	OPEN_RETURN_ISPROTECTED			= 0x800000;
	public static final int	OPEN_RAW_RFC822_TEXT			= 0x1000000;
	public static final int	OPEN_RAW_MIME_PART				= 0x2000000;
	/**
	 * Two bits, RFC822_TEXT | RAW_MIME_PART = 0x1000000 | 0x2000000, so (flags & OPEN_RAW_MIME) !=
	 * 0 also holds when only one of them is set.
	 */
	public static final int	OPEN_RAW_MIME					= 0x3000000; /* Whole MIME file */
	public static final int	OPEN_SOFT_DELETED				= 0x4000000;
	public static final int	OPEN_BOOKMARK_CACHE				= 0x8000000;
	public static final int	OPEN_MAX_POOL					= 0x10000000;
	public static final int	OPEN_REFERENCE					= 0x20000000;
	public static final int	OPEN_SELECTED_DATATYPES			= 0x40000000; /* open selected data types */
	/**
	 * This is the sign bit, so the Java int is negative; test it with (flags &
	 * OPEN_NO_ACCESS_CHECKING) != 0, not with > 0.
	 */
	public static final int	OPEN_NO_ACCESS_CHECKING			= 0x80000000; /* No ACL checking */

	/**
	 * A separate flags word; its value 1 equals OPEN_SUMMARY, so the two must not share one int.
	 */
	public static final int	OPEN2_NODECOMPRESS				= 0x00000001; /* Turn off decompression */
	
	/**
	 * Negative as a Java int; it covers the high 16 bits, so noteid & NOTE_ID_SPECIAL isolates
	 * them.
	 */
	public static final int	NOTE_ID_SPECIAL					= 0xffff0000;

	public static final int	NOTE_CLASS_DOCUMENT				= 0x0001;
	/**
	 * Alias with the same value, so the two are interchangeable.
	 */
	public static final int	NOTE_CLASS_DATA					= NOTE_CLASS_DOCUMENT;
	public static final int	NOTE_CLASS_INFO					= 0x0002;
	public static final int	NOTE_CLASS_FORM					= 0x0004; /* Form definition */
	public static final int	NOTE_CLASS_VIEW					= 0x0008; /* View definition */
	public static final int	NOTE_CLASS_ICON					= 0x0010;
	public static final int	NOTE_CLASS_DESIGN				= 0x0020;
	public static final int	NOTE_CLASS_ACL					= 0x0040; /* Access control list info */
	public static final int	NOTE_CLASS_HELP_INDEX			= 0x0080; /* Help index */
	public static final int	NOTE_CLASS_HELP					= 0x0100;
	public static final int	NOTE_CLASS_FILTER				= 0x0200;
	public static final int	NOTE_CLASS_FIELD				= 0x0400;
	public static final int	NOTE_CLASS_REPLFORMULA			= 0x0800;
	public static final int	NOTE_CLASS_PRIVATE				= 0x1000;

	/**
	 * DEFAULT and NOTIFYDELETION share 0x8000 and cannot be told apart.
	 */
	public static final int	NOTE_CLASS_DEFAULT				= 0x8000; /* Default */
	public static final int	NOTE_CLASS_NOTIFYDELETION		= 0x8000;
	/**
	 * Bits 0 to 14, so ALL also includes 0x2000 and 0x4000, which no class constant here names,
	 * and leaves out 0x8000.
	 */
	public static final int	NOTE_CLASS_ALL					= 0x7fff; /* Everything */
	/**
	 * ALL with the DOCUMENT bit cleared: 0x7fff & ~0x0001 = 0x7ffe.
	 */
	public static final int	NOTE_CLASS_ALLNONDATA			= 0x7ffe; /* All Non Data notes */
	/**
	 * Zero: any class mask ANDed with it gives 0.
	 */
	public static final int	NOTE_CLASS_NONE					= 0x0000;
	
	/* This is the subset of note classes that are relevant to DB2 */
	public static final int	NC_MASK_DB2_VISIBLE				= 0xFFF;
	
	/* Item flags */
	public static final int	ITEM_SIGN						= 0x0001; /* item is signed field */
	/**
	 * Item flags are distinct bits from 0x0001 to 0x8000 and fit in 16 bits; SEAL (0x2) and SEALED
	 * (0x10), and READWRITERS (0x20) and READERS (0x400), are different bits.
	 */
	public static final int	ITEM_SEAL						= 0x0002; /* item is sealed field */
	public static final int	ITEM_SUMMARY					= 0x0004; /* item is to be stored in sum buff */
	public static final int	ITEM_DEFAULT_TYPE				= 0x0008;
	public static final int	ITEM_SEALED						= 0x0010;
	public static final int	ITEM_READWRITERS				= 0x0020; /* item is Readers or Authors item */
	public static final int	ITEM_NAMES						= 0x0040; /* item contains names */
	public static final int	ITEM_NOUPDATE					= 0x0080;
	public static final int	ITEM_PLACEHOLDER				= 0x0100;
	public static final int	ITEM_PROTECTED					= 0x0200;
	public static final int	ITEM_READERS					= 0x0400; /* item is Readers item */
	public static final int	ITEM_SAVED_SUMMARY				= 0x0800;
	public static final int	ITEM_UNCHANGED					= 0x1000;
	public static final int	ITEM_LINK						= 0x2000;
	public static final int	ITEM_LINKED						= 0x4000;
	public static final int	ITEM_RARELY_USED_NAME			= 0x8000;
	

	protected NsfNote() {}
	
	/***************************************************************
	 * Create/close/access functions for entire notes.
	 ***************************************************************/
	public static final native long NSFNoteCreate(long hDB) throws NException;
	public static final native void NSFNoteUpdateExtended(long hNote, int updflags) throws NException;
	public static final native String NSFNoteGetInfoUNID(long hNote) throws NException;
	public static final native long NSFNoteOpenExt(long hDB, int noteid, int flags) throws NException;
	public static final native long NSFNoteOpenNC(long hDB, int noteid, int flags) throws NException;
	/**
	 * Opening by UNID comes in String and UNIVERSALNOTEID forms; this pair uses two different
	 * names, while the NC pair overloads one name, so there the argument type picks the method.
	 */
	public static final native long NSFNoteOpenByUnidExtended(long hDB, String unid, int flags) throws NException;
	public static final native long NSFOpenNoteByUnidExtended(long hDB, final UNIVERSALNOTEID pUnid, int flags)
			throws NException;
	public static final native long NSFOpenNoteByUnidNC(long hDB, String unid, int flags) throws NException;
	public static final native long NSFOpenNoteByUnidNC(long hDB, final UNIVERSALNOTEID pUnid, int flags)
			throws NException;
	/**
	 * Pairs with NSFNoteCreate and the open methods, taking the long they return.
	 */
	public static final native void NSFNoteClose(long hNote) throws NException;
	public static final native void NSFNoteCheckSignature(long hNote, String signature) throws NException;
	/**
	 * Takes the database and a note id rather than an hNote.
	 */
	public static final native void NSFNoteDelete(long hDB, int noteID, int updflags) throws NException;

	public static final native String NSFItemGetText(long hNote, String itemname) throws NException;
	public static final native void NSFItemSetText(long hNote, String name, String value) throws NException;
	public static final native void NSFItemAppendText(long hNote, int flags, String item, String text) throws NException;
	public static final native void NSFItemAppendTextList(long hNote, String itemname, String value, boolean first)
			throws NException;

	/**
	 * Returns the names as a String array.
	 */
	public static final native String[] getAttachmentNames(long hNote) throws NException;

	/**
	 * Returns void, so whatever the scan yields reaches the caller only through the callback
	 * object.
	 */
	public static final native void NSFItemScan(long hNote, NSFITEMSCANPROC callback) throws NException;
	/**
	 * itemType and targetId are arrays so that native code can write values back, since Java
	 * passes primitives by value.
	 */
	public static final native void NSFItemInfo(long hNote, String name, long item, int[] itemType,
			long valueLength, long[] targetId) throws NException;
	/**
	 * Like NSFItemInfo, its outputs arrive in the itemType and nextId2 arrays.
	 */
	public static final native void NSFItemInfoNext(long hNote, long nextId, String itemName, long item,
			int[] itemType, long valueLength, long[] nextId2) throws NException;
	public static final native void NSFItemAppendByBLOCKID(long hNote, int flags, String itemName, long dataType,
			long valueLength, long valueBuf) throws NException;
	/**
	 * Removes the item given by the long item value rather than by name.
	 */
	public static final native void NSFItemDeleteByBLOCKID(long hNote, long item) throws NException;

	public static final native void NSFNoteAttachFile(long hNote, String itemName, String fileName,
			String path, int fileSize) throws NException;
	/**
	 * Detaches by a long index, not by file name.
	 */
	public static final native void NSFNoteDetachFile(long hNote, long fileIndex) throws NException;
	
	/**
	 * Both return a boolean and declare no NException.
	 */
	public static final native boolean NSFNoteHasMIME(long hNote);
	public static final native boolean NSFNoteHasComposite(long hNote);
	
	/**
	 * The answer to the quest code arrives in the caller-supplied retval array; the method
	 * declares no NException.
	 */
	public static final native void NSFNoteGetInfo(long hNote, int quest, int[] retval);
	
}
