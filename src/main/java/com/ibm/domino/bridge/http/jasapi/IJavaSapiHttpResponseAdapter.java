package com.ibm.domino.bridge.http.jasapi;

import java.io.IOException;

/**
 * The response of the HTTP task as a JavaSapi service writes it.
 */
public interface IJavaSapiHttpResponseAdapter {

	public void setStatus(int status);

	/**
	 * Adds a header line, "Name: value" (a trailing CRLF is allowed).
	 */
	public void setHeader(String header);

	/**
	 * Sends the status and headers: the service has processed the request.
	 */
	public void writeHeaders();

	/**
	 * Body bytes. The OAuth service's sendErrorResponse writes them only after writeHeaders has
	 * sent the status and headers.
	 */
	public void write(byte[] data, int offset, int length) throws IOException;
}
