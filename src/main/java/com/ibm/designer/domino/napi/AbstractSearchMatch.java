/*
 * Wraps one match from an NSF search: each native-backed getter passes the stored handle cptr to a
 * static native method to read the note class, return flags, privileges or note ID, while the
 * optional summary array holds the matched note's summary items. Subclasses supply action().
 */
package com.ibm.designer.domino.napi;

/**
 * Encapsulates an NSF search match
 * <br>
 * <br>If a match is found, this class additionally encapsulates the item format summary
 * data.
 */
public abstract class AbstractSearchMatch {
	/**
	 * Bit masks tested against getRetFlags(); matches() checks only SE_FMATCH.
	 */
	public static final int SE_FMATCH = 1;
	public static final int SE_FTRUNCATED = 2;
	public static final int SE_FPURGED = 4;
	public static final int SE_FNOPURGE = 8;
	
	private int cptr;
	private NotesItem[] summary;
	
	public abstract void action();
	
	public boolean hasSummary() {
		return summary != null ? true : false;
	}
	
	public int getSummaryItemCount() {
		return summary != null ? summary.length : 0;
	}
	
	/**
	 * Lookup is case-insensitive, skips null entries and returns the first hit; a null name or an
	 * absent summary gives null.
	 */
	public NotesItem getSummaryItemByName(String name) throws NotesAPIException {
		if (name != null && summary != null) {
			for (int i = 0; i < summary.length; i++) {
				if (summary[i] != null && summary[i].getName().equalsIgnoreCase(name)) {
					return summary[i];
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Builds one "name=value" line per item, joined by newlines, so two items give "A=1\nB=2";
	 * without a summary it returns "".
	 */
	public String getSummaryString() throws NotesAPIException {
		if (summary != null) {
			StringBuffer buf = new StringBuffer(256);
			for (int i = 0; i < summary.length; i++) {
				if (i > 0) buf.append("\n");
				buf.append(summary[i].getName());
				buf.append("=");
				buf.append(summary[i].getValueAsString());
			}
			return buf.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Returns the held array itself, or null when there is no summary.
	 */
	public NotesItem[] getSummaryItems() {
		return summary;
	}

	public int getNoteClass() {
		return NGetNoteClass(cptr);
	}
	
	private static native int NGetNoteClass(int hSearchHandle);
	
	public int getRetFlags() {
		return NGetRetFlags(cptr);
	}
	
	private static native int NGetRetFlags(int hSearchHandle);
	
	public boolean matches() {
		int retFlags = NGetRetFlags(cptr);
		if ((retFlags & SE_FMATCH) != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public int getPrivileges() {
		return NGetPrivileges(cptr);
	}
	
	private static native int NGetPrivileges(int hSearchHandle);
	
	public int getNOTEID() {
		return NGetNOTEID(cptr);
	}
	
	private static native int NGetNOTEID(int hSearchHandle);
	
}
