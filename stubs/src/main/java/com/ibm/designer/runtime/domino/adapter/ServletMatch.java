// Stand-in for the XPages runtime adapter (LCD): the servlet of a module that answers a path.
package com.ibm.designer.runtime.domino.adapter;

import javax.servlet.Servlet;

public class ServletMatch {

	private final Servlet servlet;
	private final String servletPath;
	private final String pathInfo;

	public ServletMatch(Servlet servlet, String servletPath, String pathInfo) {
		this.servlet = servlet;
		this.servletPath = servletPath;
		this.pathInfo = pathInfo;
	}

	public Servlet getServlet() {
		return servlet;
	}

	public String getServletPath() {
		return servletPath;
	}

	public String getPathInfo() {
		return pathInfo;
	}
}
