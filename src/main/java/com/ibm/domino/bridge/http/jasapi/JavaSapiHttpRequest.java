package com.ibm.domino.bridge.http.jasapi;

/**
 * The request adapter that the HTTP task hands to {@link JavaSapiEnvironment}: the task reads the
 * request and keeps what the authentication step finds and sets.
 */
public abstract class JavaSapiHttpRequest implements IJavaSapiHttpRequestAdapter {

	/**
	 * The name of the service that owns the processing of the request, or null when every service is asked.
	 */
	public abstract String getProcessRequestOwner();

	/**
	 * Loads the authentication context of the request, before the services authenticate it.
	 */
	public abstract void getAuthenticateContext();
}
