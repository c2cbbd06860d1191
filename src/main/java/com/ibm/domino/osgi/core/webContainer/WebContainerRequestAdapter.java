/*
 * Adapts a servlet request to the web container's IRequest. Each getter reads the wrapped request
 * at call time rather than keeping a copy.
 */
package com.ibm.domino.osgi.core.webContainer;

import com.ibm.wsspi.webcontainer.IRequest;

import javax.servlet.http.HttpServletRequest;

/**
 * The server's request as the web container reads it.
 */
public class WebContainerRequestAdapter implements IRequest {

	private HttpServletRequest httpRequest;

	public WebContainerRequestAdapter(HttpServletRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	@Override
	public String getMethod() {
		return httpRequest.getMethod();
	}

	@Override
	public String getRequestURI() {
		return httpRequest.getRequestURI();
	}
}
