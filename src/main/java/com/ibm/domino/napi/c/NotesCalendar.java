/*
 * Declares calendar-related native entry points, plus the integer flag constants their int
 * parameters take. Every method is static and native, so the class keeps no state of its own and
 * its work runs outside Java; databases are passed in as long values. Methods that return void or
 * a bare int send back counts, sizes and other outputs through the DWORDRef, WORDRef and StringRef
 * holders the caller passes in. The participant-status methods share one value: the long that
 * CalInitPartStat returns is the kind of value that CalGetPartStat, CalGetPartStatExt and
 * CalTermPartStat take as hCalPartStatTbl.
 */
package com.ibm.domino.napi.c;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.ref.DWORDRef;
import com.ibm.domino.napi.c.ref.StringRef;
import com.ibm.domino.napi.c.ref.WORDRef;
import com.ibm.domino.napi.c.struct.TIMEDATE;

public class NotesCalendar {
   /**
    * Read-range option bits, each a distinct power of two, so they combine with bitwise OR; both
    * together give 0x3.
    */
   public static final int CAL_READRANGE_SHOWOVERLAYS = 0x00000001;
   public static final int CAL_READRANGE_SHOWHIDDEN = 0x00000002;

   /**
    * Each mask bit is a separate power of two, so a set of fields is their OR: DTSTART | SUMMARY =
    * 0x1 | 0x8 = 0x9.
    */
   public static final int READ_RANGE_MASK_DTSTART = 0x00000001;
   public static final int READ_RANGE_MASK_DTEND = 0x00000002;
   public static final int READ_RANGE_MASK_DTSTAMP = 0x00000004;
   public static final int READ_RANGE_MASK_SUMMARY = 0x00000008;
   public static final int READ_RANGE_MASK_CLASS = 0x00000010;
   public static final int READ_RANGE_MASK_PRIORITY = 0x00000020;
   public static final int READ_RANGE_MASK_RECURRENCE_ID = 0x00000040;
   public static final int READ_RANGE_MASK_SEQUENCE = 0x00000080;
   public static final int READ_RANGE_MASK_LOCATION = 0x00000100;
   public static final int READ_RANGE_MASK_TRANSP = 0x00000200;
   public static final int READ_RANGE_MASK_CATEGORY = 0x00000400;
   public static final int READ_RANGE_MASK_APPTTYPE = 0x00000800;
   public static final int READ_RANGE_MASK_NOTICETYPE = 0x00001000;
   public static final int READ_RANGE_MASK_STATUS = 0x00002000;
   public static final int READ_RANGE_MASK_ONLINE_URL = 0x00004000;
   public static final int READ_RANGE_MASK_NOTESORGANIZER = 0x00008000;
   public static final int READ_RANGE_MASK_NOTESROOM = 0x00010000;
   /**
    * Bit 0x00020000 is skipped, so ALARM is four times NOTESROOM rather than twice.
    */
   public static final int READ_RANGE_MASK_ALARM = 0x00040000;
   /**
    * All 32 bits are set, which as a Java int equals -1; it includes every mask bit above as well
    * as bits that no constant names.
    */
   public static final int READ_RANGE_MASK_DEFAULT = 0xFFFFFFFF;

   /**
    * The second mask word reuses 0x1 and 0x2, so these must not be ORed into the same int as
    * DTSTART and DTEND, which have the same values.
    */
   public static final int READ_RANGE_MASK2_HASATTACH = 0x00000001;
   public static final int READ_RANGE_MASK2_UNID = 0x00000002;

   public static final int CAL_READ_HIDE_X_LOTUS = 0x0000001;
   public static final int CAL_READ_INCLUDE_X_LOTUS = 0x0000002; /* include X-LOTUS-* extension fields */
   /**
    * The extra leading zero does not change the value, which is 4.
    */
   public static final int CAL_READ_SKIP_RESPONSE_DATA = 0x000000004;

   /**
    * Write option bits, one distinct power of two each, combined with OR.
    */
   public static final int CAL_WRITE_COMPLETE_REPLACE = 0x00000001;
   public static final int CAL_WRITE_DISABLE_IMPLICIT_SCHEDULING = 0x00000002;
   public static final int CAL_WRITE_IGNORE_VERIFY_DB = 0x00000004;
   public static final int CAL_WRITE_USE_ALARM_DEFAULTS = 0x00000008;

   /**
    * Process actions run from 0x0001 to 0x1000, one bit each.
    */
   public static final int CAL_PROCESS_AUTOPROCESSALL = 0x0001;
   public static final int CAL_PROCESS_ACCEPT = 0x0002;
   public static final int CAL_PROCESS_TENTATIVE = 0x0004;
   public static final int CAL_PROCESS_DECLINE = 0x0008;
   public static final int CAL_PROCESS_DELEGATE = 0x0010;
   public static final int CAL_PROCESS_COUNTER = 0x0020;
   public static final int CAL_PROCESS_REQUESTINFO = 0x0040;
   public static final int CAL_PROCESS_REMOVECANCEL = 0x0080;
   public static final int CAL_PROCESS_DELETE = 0x0100;
   /**
    * Same value as CAL_PROCESS_SMARTREMOVE, so code receiving the int cannot tell the two names
    * apart.
    */
   @Deprecated
   public static final int CAL_PROCESS_SMARTDELETE = 0x0200;
   public static final int CAL_PROCESS_SMARTREMOVE = 0x0200;
   public static final int CAL_PROCESS_CANCEL = 0x0400;
   public static final int CAL_PROCESS_CONFIRM = 0x0800;
   public static final int CAL_PROCESS_RESCHEDULE = 0x1000;

   /**
    * Repeat-range selectors are the consecutive integers 0 to 3, not bits, so exactly one is
    * passed and they must not be ORed: ALL | PREV is 3, which equals FUT.
    */
   public static final int RANGE_REPEAT_CURRENT = 0;
   public static final int RANGE_REPEAT_ALL = 1;
   public static final int RANGE_REPEAT_PREV = 2;
   public static final int RANGE_REPEAT_FUT = 3;

   /**
    * Two distinct bits, 1 and 2, so both can be given as 3.
    */
   public static final int CAL_NOTEOPEN_HANDLE_NOSPLIT = 1;
   public static final int CAL_NOTEOPEN_HANDLE_HIDDENENTRIES = 2;
   
   /**
    * Returns nothing; the entry count, UID size, entry size, entries value and time-zone type come
    * back in the five Ref holders, so the caller creates them before the call and reads them
    * afterwards. Like CalGetUnappliedNotices and CalGetNewInvitations, it declares no NException.
    */
   public static final native void CalReadRange(long hCalDb, TIMEDATE rtStart, TIMEDATE rtEnd,
         int ulFlags, int ulReadMask, int ulUserData, int lpszTimeZone, DWORDRef pulNumEntriesRef,
         WORDRef pusUIDSizeRef, DWORDRef pulEntrySizeRef, DWORDRef phEntries, WORDRef ptzType, int pTimeZone);
   /**
    * CalReadEntry2 adds a database path and a replica id to the same UID and time lookup.
    */
   public static final native long CalReadEntry(long hCalDB, String lpszUID, String sIDTime, int hOpenNote) throws NException;
   public static final native long CalReadEntry2(long hCalDB, String lpszUID, String sIDTime, String lpszDBPath, String sReplicaId, int hOpenNote) throws NException;
   /**
    * Notices can be read by int note id, with or without path and replica id, or by a UNID string.
    */
   public static final native long CalReadNotice(long hCalDb, int noteid, int hOpenNote) throws NException;
   public static final native long CalReadNotice2(long hCalDb, int noteid, String lpszDbPath, String sReplicaId, int hOpenNote) throws NException;
   public static final native long CalReadNoticeUNID(long hCalDb, String uNID, int hOpenNote) throws NException;

   public static final native long CalCreateEntry(long hCalDB, String lpszUID, int hOpenNote, int nonEmpty) throws NException ;
   /**
    * The Ext variants of create, update and the notice actions take the base form's parameters
    * plus one trailing zone String.
    */
   public static final native long CalCreateEntryExt(long hCalDB, String lpszUID, int hOpenNote, int nonEmpty, String sZoneDirArrays) throws NException ;
   public static final native void CalUpdateEntry(long hCalDB, String lpszUID, String sIDTime, String lpszOldDBPath, String lpszNewDBPath, int uDeleteIfEmpty) throws NException;
   public static final native void CalUpdateEntryExt(long hCalDB, String lpszUID, String sIDTime, String lpszOldDBPath, String lpszNewDBPath, int uDeleteIfEmpty, String sZoneDirArrays) throws NException;
   public static final native void CalEntryAction(long hCalDb, String szUserWhoCalledLanName, String pUid, int uProcessAction, int usRepeatRange, String pUserId, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int uFlags) throws NException ;
   /**
    * Unlike the other Ext methods, this one does not simply add a zone argument to CalEntryAction:
    * it takes a database path and a replica id in place of the caller name and UID.
    */
   public static final native void CalEntryActionExt(long hCalDb, String lpszDbPath, String sReplicaId, int usAction, int ulRepeatRange, String pUserList, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int wFlags, String sZoneDirArray) throws NException;
   public static final native void CalNoticeAction(long hCalDb, int oidNotice, int uProcessAction, String pUserName, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int uFlags) throws NException;
   public static final native void CalNoticeActionExt(long hCalDb, int oidNotice, int uProcessAction, String pUserName, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int uFlags, String sZoneDirArray) throws NException;
   public static final native void CalNoticeActionUNID(long hCalDb, String lpNoteUNID, int uProcessAction, String pUserName, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int uFlags) throws NException;
   public static final native void CalNoticeActionUNIDExt(long hCalDb,  String lpNoteUNID, int uProcessAction, String pUserName, int uDeclineReason, String szComment, TIMEDATE pStartDate, TIMEDATE pEndDate, int uFlags, String sZoneDirArray) throws NException;
   /**
    * Both lookups return the UID as a String; one starts from an int note id, the other from a
    * UNID string.
    */
   public static final native String CalGetUIDfromNOTEID(long hCalDb, int oidILDsearchRslt, int uFlags) throws NException;
   public static final native String CalGetUIDfromUNID(long hCalDb, String lpNoteUNID, int uFlags) throws NException;
   public static final native String CalGetRecurrenceID(TIMEDATE pdtInsDate, int wFlags) throws NException;
   public static final native long CalOpenNoteHandle(long hDb, String lpszUID, String lpRecurIdStr, int wFlags) throws NException;
   /**
    * Returns an int, while the totals come back through pulTotalNotices and pulTotalSize.
    */
   public static final native int CalGetUnappliedNotices(long hCalDb, String lpszCurrUserName, DWORDRef pulTotalNotices,
         DWORDRef pulTotalSize, int wFlags);
   public static final native int CalGetNewInvitations(long hCalDb, TIMEDATE rtSince, String lpszCurrUserName,
         TIMEDATE rtStart, TIMEDATE rtEnd, DWORDRef pulTotalNotices, DWORDRef pulTotalSize, int wFlags);
   public static final native String CalGetApptUnid(String uNid);
   /**
    * The Ext form adds a database and an int offset to the plain UNID argument.
    */
   public static final native String CalGetApptUnidExt(long hCalDb, String uNid, int offset);

   public static final native long CalInitPartStat(long hCalDB, TIMEDATE rtUntil) throws NException;
   public static final native int CalGetPartStat(long hCalPartStatTbl, String aUsername, String pRole) throws NException;
   /**
    * Besides the int result, it returns extra values through pCn and puParticipants.
    */
   public static final native int CalGetPartStatExt(long hCalPartStatTbl, String pUser, String pRole,
         StringRef pCn, DWORDRef puParticipants) throws NException;
   /**
    * Takes the table value from CalInitPartStat and declares no NException.
    */
   public static final native void CalTermPartStat(long hCalPartStatTbl);
}
