/*
 * Per-request context contract: a string-keyed store of attached objects, a numeric context ID,
 * the request and response adapters, and building a context name from a client handler ID.
 */
package com.ibm.domino.bridge.http.jasapi;

public interface IJavaSapiHttpContextAdapter {

	public void addContext(String key, Object context);
	public void removeContext(String key);
	public Object getContext(String key);

	public long getContextID();
  	  	
  	public IJavaSapiHttpRequestAdapter getRequest();
  	public IJavaSapiHttpResponseAdapter getResponse();
  	
	public String createContextName(final String clientHandlerID);
}
