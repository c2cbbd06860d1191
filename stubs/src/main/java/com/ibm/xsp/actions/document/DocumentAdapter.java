// Stand-in for the XPages runtime: what the document simple actions (delete, save, modify field,
// change mode, new response) call on the document of a data source.
package com.ibm.xsp.actions.document;

import javax.faces.context.FacesContext;

public interface DocumentAdapter {

	void delete(FacesContext context, Object document);

	void save(FacesContext context, Object document);

	void modifyField(FacesContext context, Object document, String fieldName, Object fieldValue);

	void setUserReadOnly(FacesContext context, Object document, boolean readOnly);

	boolean isEditable(FacesContext context, Object document);

	String getParentId(FacesContext context, Object document);

	String getDocumentId(FacesContext context, String documentId);
}
