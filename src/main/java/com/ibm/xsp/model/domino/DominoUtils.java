package com.ibm.xsp.model.domino;

import com.ibm.domino.napi.NException;
import com.ibm.domino.napi.c.Os;
import com.ibm.domino.xsp.module.nsf.NotesContext;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;

/**
 * Utilities of the Domino data sources: the current database, documents by id, their XPage, the
 * server's environment.
 */
public class DominoUtils {

	/** The database of the current request. */
	public static Database openDatabase() throws NotesException {
		return NotesContext.getCurrent().getCurrentDatabase();
	}

	/**
	 * A document by UNID (32 hex digits) or note id; a missing one throws when throwIfMissing is
	 * set, else gives null.
	 */
	public static Document getDocumentById(Database db, String id, boolean throwIfMissing) throws NotesException {
		// Example: a 32-hex-digit id goes to getDocumentByUNID, while "1F2A" goes to
		// getDocumentByID. A null id throws NullPointerException, which is not caught.
		try {
			return id.length() == 32 ? db.getDocumentByUNID(id) : db.getDocumentByID(id);
		} catch (NotesException e) {
			// Only NotesException is turned into null. Any other exception passes through either
			// way.
			if (throwIfMissing) {
				throw e;
			}
			return null;
		}
	}

	/** The XPage that shows a document: the one named after its form. */
	public static String getXPagesForDocument(Document doc) throws NotesException {
		String form = doc.getItemValueString("Form"); //$NON-NLS-1$
		// An empty Form item cannot name a page, so it fails instead of giving ".xsp".
		if (form.length() == 0) {
			throw new NotesException(0, "The document " + doc.getUniversalID() + " has no form", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return form + ".xsp"; //$NON-NLS-1$
	}

	/**
	 * A variable of the server's environment (notes.ini), or null.
	 */
	public static String getEnvironmentString(String name) {
		// A failing lookup gives null rather than throwing.
		try {
			return Os.OSGetEnvironmentString(name);
		} catch (NException e) {
			return null;
		}
	}
}
