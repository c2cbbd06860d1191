// Stand-in for the XPages runtime adapter (LCD): the context path and path of a request.
package com.ibm.designer.runtime.domino.bootstrap;

public class RequestContext {

	private final String contextPath;
	private final String path;

	public RequestContext(String contextPath, String path) {
		this.contextPath = contextPath;
		this.path = path;
	}

	public String getContextPath() {
		return contextPath;
	}

	public String getPath() {
		return path;
	}
}
