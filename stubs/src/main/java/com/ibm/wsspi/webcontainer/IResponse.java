// Stand-in for the Expeditor web container's SPI (com.ibm.wsspi.webcontainer): the response a web
// container writes, as the server hands it over.
package com.ibm.wsspi.webcontainer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.servlet.http.Cookie;

public interface IResponse {

	void addCookie(Cookie cookie);
	void addDateHeader(String name, long d);
	void addHeader(String name, String value);
	void addHeader(byte[] name, byte[] value);
	void addIntHeader(String name, int value);
	void clearHeaders();
	boolean containsHeader(String name);
	boolean containsHeader(byte[] name);
	void flushBufferedContent();
	Cookie[] getCookies();
	boolean getFlushMode();
	String getHeader(String name);
	String getHeader(byte[] name);
	@SuppressWarnings("rawtypes")
	Vector[] getHeaderTable();
	OutputStream getOutputStream() throws IOException;
	IRequest getWCCRequest();
	boolean isCommitted();
	void prepareHeadersForWrite();
	void removeHeader(String name);
	void removeHeader(byte[] name);
	void setContentLanguage(String language);
	void setContentLanguage(byte[] language);
	void setContentType(String type);
	void setContentType(byte[] type);
	void setDateHeader(String name, long date);
	void setFlushMode(boolean flushMode);
	void setHeader(String name, String value);
	void setHeader(byte[] name, byte[] value);
	void setIntHeader(String name, int value);
	void setLastBuffer(boolean lastBuffer);
	void setReason(String reason);
	void setReason(byte[] reason);
	void setStatusCode(int statusCode);
	void writeHeaders();
	void setAllocateDirect(boolean allocateDirect);
	boolean isAllocateDirect();
	void releaseChannel();
}
