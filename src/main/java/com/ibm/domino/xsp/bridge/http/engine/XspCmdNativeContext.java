package com.ibm.domino.xsp.bridge.http.engine;

import com.ibm.domino.xsp.bridge.http.exception.XspCmdException;

/**
 * The native request of the Domino HTTP task that the bridge serves: its server variables,
 * headers and posted data, and the status, headers and data of its response.
 */
public class XspCmdNativeContext {

	private static final int RC_READ_ERROR = 1;
	private static final int RC_INTERNAL_ERROR = 2;

	/**
	 * domRequest selects the request for server variables; the three handles are only passed back
	 * to the task's native calls.
	 */
	private final int domRequest;
	private final long http_servletRequest;
	private final long http_servletResponse;
	private final long http_servletOutput;
	private final boolean isPostMethod;

	public XspCmdNativeContext(int domRequest, long http_servletRequest, long http_servletResponse, long http_servletOutput, boolean isGetMethod, boolean isPostMethod) {
		this.domRequest = domRequest;
		this.http_servletRequest = http_servletRequest;
		this.http_servletResponse = http_servletResponse;
		this.http_servletOutput = http_servletOutput;
		this.isPostMethod = isPostMethod;
	}

	public boolean isPostMethod() {
		return isPostMethod;
	}

	public String getServerVariable(String name) {
		return XspCmdNativeBridge.getServerVariable(domRequest, name);
	}

	/**
	 * Returns the request headers as name, value, name, value...
	 */
	public String[] getRequestHeaders() {
		return getRequestHeaders(http_servletRequest);
	}

	/**
	 * Reads up to len bytes of the posted data into buf; returns the number of bytes read.
	 */
	public int read(byte[] buf, int len, boolean blocking) throws XspCmdException {
		// A negative count from the task means the read failed and becomes an XspCmdException;
		// zero or more is returned as it is.
		int count = readRequestData(http_servletRequest, buf, len, blocking);
		if(count<0) {
			throw new XspCmdException(RC_READ_ERROR);
		}
		return count;
	}

	public void setStatus(int status) {
		setResponseStatus(http_servletResponse, status);
	}

	/**
	 * Adds a response header, or replaces the headers of that name; a null value removes them.
	 */
	public void setHeader(String name, String value, boolean replace) {
		setResponseHeader(http_servletResponse, name, value, replace);
	}

	public void write(byte[] buf, int off, int len) throws XspCmdException {
		// A negative result from the task means the write failed; the caller sees an
		// XspCmdException instead of a count.
		if(writeResponseData(http_servletOutput, buf, off, len)<0) {
			throw new XspCmdException(RC_INTERNAL_ERROR);
		}
	}

	private static final native String[] getRequestHeaders(long pReq);

	private static final native int readRequestData(long pReq, byte[] buf, int len, boolean blocking);

	private static final native void setResponseStatus(long pResp, int status);

	private static final native void setResponseHeader(long pResp, String name, String value, boolean replace);

	private static final native int writeResponseData(long pOut, byte[] buf, int off, int len);
}
