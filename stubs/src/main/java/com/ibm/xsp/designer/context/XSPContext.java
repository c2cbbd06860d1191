// Stand-in for the XPages runtime's XSPContext (the "context" global of server-side JavaScript): the URL of the current request.
package com.ibm.xsp.designer.context;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class XSPContext {

	private final FacesContext context;

	private XSPContext(FacesContext context) {
		this.context = context;
	}

	public static XSPContext getXSPContext(FacesContext context) {
		return new XSPContext(context);
	}

	// The URL of the current request, with its query string
	public XSPUrl getUrl() {
		HttpServletRequest request = (HttpServletRequest)context.getExternalContext().getRequest();
		String query = request.getQueryString();
		return new XSPUrl(request.getRequestURL() + (query!=null ? "?" + query : "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
