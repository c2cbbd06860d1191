package com.ibm.domino.bridge.http.jasapi;

/**
 * The request adapter that the HTTP task hands to {@link JavaSapiEnvironment}: the task reads the
 * request; this class keeps what the authentication step finds and sets.
 */
public abstract class JavaSapiHttpRequest implements IJavaSapiHttpRequestAdapter {

	private String userNameToAuthenticate;
	private String authenticatedUserName;
	private String authType;

	/**
	 * The user name of the credentials the server's own sign-in found in the request, or null.
	 */
	protected abstract String getCredentialsUserName();

	/**
	 * The name of the service that owns the processing of the request, or null when every service is asked.
	 */
	public abstract String getProcessRequestOwner();

	/**
	 * Loads the authentication context of the request, before the services authenticate it.
	 */
	public void getAuthenticateContext() {
		userNameToAuthenticate = getCredentialsUserName();
	}

	public String getUserNameToAuthenticate() {
		return userNameToAuthenticate;
	}

	public void setAuthenticatedUserName(String userName, String authType) {
		this.authenticatedUserName = userName;
		this.authType = authType;
	}

	/**
	 * The user a service authenticated, else the user of the credentials, else null (anonymous).
	 */
	public String getAuthenticatedUserName() {
		return authenticatedUserName!=null ? authenticatedUserName : userNameToAuthenticate;
	}

	public String getAuthType() {
		return authType;
	}
}
