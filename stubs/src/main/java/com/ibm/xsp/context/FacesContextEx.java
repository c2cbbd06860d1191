// Stand-in for the XPages runtime: the faces context of a request, current on the thread that
// creates it, with the application and the runtime's HTML filters ("acf" drops scripts, event
// handler attributes and javascript: links; "striptags" drops every tag; "identity" keeps all).
package com.ibm.xsp.context;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import com.ibm.xsp.application.ApplicationEx;

public class FacesContextEx extends FacesContextWrapper {

	private final ApplicationEx application;

	public FacesContextEx(ApplicationEx application) {
		this.application = application;
		setCurrentInstance(this);
	}

	@Override
	public Application getApplication() {
		return application;
	}

	public String filterHtml(String filter, String html) {
		if ("identity".equals(filter)) { //$NON-NLS-1$
			return html;
		}
		if ("striptags".equals(filter)) { //$NON-NLS-1$
			return html.replaceAll("<[^>]*>", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if ("acf".equals(filter)) { //$NON-NLS-1$
			return html.replaceAll("(?is)<script\\b.*?</script\\s*>", "") //$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("(?i)\\s+on\\w+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "") //$NON-NLS-1$ //$NON-NLS-2$
					.replaceAll("(?i)javascript:", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		throw new IllegalArgumentException("Unknown HTML filter: " + filter); //$NON-NLS-1$
	}

	@Override
	public void release() {
		setCurrentInstance(null);
	}

	/** No JSF context runs below this one: only the members above are offered. */
	@Override
	public FacesContext getWrapped() {
		throw new UnsupportedOperationException();
	}
}
