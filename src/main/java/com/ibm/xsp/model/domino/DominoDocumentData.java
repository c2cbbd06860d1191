package com.ibm.xsp.model.domino;

/**
 * The value of a document data source: the document it opens, by id.
 */
public class DominoDocumentData {

	/**
	 * Passed as is to DominoDocumentAdapter; not checked for null.
	 */
	private final String documentId;

	public DominoDocumentData(String documentId) {
		this.documentId = documentId;
	}

	public String getDocumentId() {
		return documentId;
	}
}
