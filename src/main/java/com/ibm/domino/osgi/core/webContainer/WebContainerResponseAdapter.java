/*
 * Presents a servlet HttpServletResponse as the web container's IResponse, so the servlet engine
 * provider writes straight into it. Header, cookie, content type, status, output stream and flush
 * calls go to the wrapped response, with each byte[] overload decoded into a String and passed to
 * its String form. Reading, removing or clearing headers, setting language or reason, and the
 * write and channel hooks do nothing or return null, an empty array or false. What the wrapped
 * response knows shows through only containsHeader and isCommitted.
 */
package com.ibm.domino.osgi.core.webContainer;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.wsspi.webcontainer.IRequest;
import com.ibm.wsspi.webcontainer.IResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class WebContainerResponseAdapter implements IResponse {
	
	private HttpServletResponse httpResponse;
	/**
	 * Only stored and returned by getFlushMode; no other method reads it.
	 */
	private boolean flushMode;
	
	public WebContainerResponseAdapter(HttpServletResponse httpResponse) {
		this.httpResponse = httpResponse;
	}

	@Override
	public void addCookie(Cookie cookie) {
		httpResponse.addCookie(cookie);
	}

	@Override
	public void addDateHeader(String name, long d) {
		httpResponse.addDateHeader(name, d);
	}

	@Override
	public void addHeader(String name, String value) {
		httpResponse.addHeader(name, value);
	}

	@Override
	public void addHeader(byte[] name, byte[] value) {
		// new String(byte[]) decodes with the platform default charset; the same holds for every
		// byte[] overload.
		httpResponse.addHeader(new String(name), new String(value));
	}

	@Override
	public void addIntHeader(String name, int value) {
		httpResponse.addIntHeader(name, value);
	}

	@Override
	public void clearHeaders() {
		
	}

	@Override
	public boolean containsHeader(String name) {
		return httpResponse.containsHeader(name);
	}

	@Override
	public boolean containsHeader(byte[] name) {
		return containsHeader(new String(name));
	}

	@Override
	public void flushBufferedContent() {
		try {
			httpResponse.flushBuffer();
		} catch (IOException e) {
			// The IOException is swallowed and logged only at trace debug level, so the caller
			// cannot see a failed flush.
			if (Activator.getLogger().isTraceDebugEnabled()) {
				Activator.getLogger().traceDebugp(this, "flushBufferedContent", e, "", new Object[0]);
			}
		}
	}

	@Override
	public Cookie[] getCookies() {
		// Cookies passed to addCookie go to the wrapped response and are not kept here, so this
		// array is always empty.
		return new Cookie[0];
	}

	@Override
	public boolean getFlushMode() {
		return flushMode;
	}

	@Override
	public String getHeader(String name) {
		// Returns null even for a header set earlier; containsHeader is the only header query that
		// consults the wrapped response.
		return null;
	}

	@Override
	public String getHeader(byte[] name) {
		return null;
	}

	@Override
	public Vector[] getHeaderTable() {
		return null;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return httpResponse.getOutputStream();
	}

	@Override
	public IRequest getWCCRequest() {
		return null;
	}

	@Override
	public boolean isCommitted() {
		return httpResponse.isCommitted();
	}

	@Override
	public void prepareHeadersForWrite() {
		
	}

	@Override
	public void removeHeader(String name) {
		
	}

	@Override
	public void removeHeader(byte[] name) {
		
	}

	@Override
	public void setContentLanguage(String language) {
		
	}

	@Override
	public void setContentLanguage(byte[] language) {
		
	}

	@Override
	public void setContentType(String type) {
		httpResponse.setContentType(type);		
	}

	@Override
	public void setContentType(byte[] type) {
		setContentType(new String(type));		
	}

	@Override
	public void setDateHeader(String name, long date) {
		httpResponse.setDateHeader(name, date);		
	}

	@Override
	public void setFlushMode(boolean flushMode) {
		this.flushMode = flushMode;
	}

	@Override
	public void setHeader(String name, String value) {
		httpResponse.setHeader(name, value);		
	}

	@Override
	public void setHeader(byte[] name, byte[] value) {
		setHeader(new String(name), new String(value));
	}

	@Override
	public void setIntHeader(String name, int value) {
		httpResponse.setIntHeader(name, value);	
	}

	@Override
	public void setLastBuffer(boolean lastBuffer) {
		
	}

	@Override
	public void setReason(String reason) {
		
	}

	@Override
	public void setReason(byte[] reason) {
		
	}

	@Override
	public void setStatusCode(int statusCode) {
		// Only the numeric code is passed on; setReason does nothing, so reason text is never
		// sent.
		httpResponse.setStatus(statusCode);		
	}

	@Override
	public void writeHeaders() {
		
	}

	@Override
	public void setAllocateDirect(boolean allocateDirect) {
		
	}

	@Override
	public boolean isAllocateDirect() {
		return false;
	}

	@Override
	public void releaseChannel() {
		
	}

}
