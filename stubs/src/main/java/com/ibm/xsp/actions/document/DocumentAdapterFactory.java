// Stand-in for the XPages runtime: makes the document adapter for a data source's value.
package com.ibm.xsp.actions.document;

import javax.faces.context.FacesContext;

public interface DocumentAdapterFactory {

	DocumentAdapter createDocumentAdapter(FacesContext context, Object dataObject);
}
