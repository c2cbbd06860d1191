package com.ibm.xsp.model.domino;

import com.ibm.xsp.FacesExceptionEx;

import javax.faces.context.FacesContext;

import lotus.domino.NotesException;

/**
 * Turns a classic Domino document URL (a document id opened with ?OpenDocument) into the XPage
 * that shows the document.
 */
public class DominoDocumentPageTransformer {

	/**
	 * Holds no state, so one instance can serve every request.
	 */
	public DominoDocumentPageTransformer() {
	}

	/**
	 * A 32-character id is read as a UNID and any other as a note id. A missing document or one
	 * without a form throws, wrapped as FacesExceptionEx. Example: form "Contact", id X gives
	 * "/Contact.xsp?documentId=X&action=openDocument".
	 */
	public String transformPage(FacesContext context, String documentId) {
		try {
			String page = DominoUtils.getXPagesForDocument(DominoUtils.getDocumentById(DominoUtils.openDatabase(), documentId, true));
			return "/" + page + "?documentId=" + documentId + "&action=openDocument"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}
}
