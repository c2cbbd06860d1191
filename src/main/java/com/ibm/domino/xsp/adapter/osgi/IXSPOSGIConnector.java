package com.ibm.domino.xsp.adapter.osgi;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A delegate registered with {@link OSGIService} by the OSGi side: it tells which requests it takes and serves them.
 */
public interface IXSPOSGIConnector {

	/**
	 * True routes the request to the module of the delegate that answered.
	 */
	boolean canHandleRequest(String contextPath, String path);

	/**
	 * Answers OSGIService.disableHttpMethodCheck, with the URL split into context path and path.
	 */
	boolean disableHttpMethodCheck(String contextPath, String path, int method);

	void doService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException;
}
