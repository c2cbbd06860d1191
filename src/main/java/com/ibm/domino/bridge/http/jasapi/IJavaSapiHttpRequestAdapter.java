package com.ibm.domino.bridge.http.jasapi;

/**
 * The request of the HTTP task as a JavaSapi service sees it.
 */
public interface IJavaSapiHttpRequestAdapter {

	public String getMethod();
	public String getRequestURI();
	public String getQueryString();
	public String getHeader(String name);

	/**
	 * The user name of the credentials the server found in the request, or null.
	 */
	public String getUserNameToAuthenticate();
	/**
	 * The OAuth service calls this once a bearer token has passed every check, passing that
	 * token's user name.
	 */
	public void setAuthenticatedUserName(String userName, String authType);

	/**
	 * True once a service has written the response.
	 */
	public boolean isRequestProcessed();
}
