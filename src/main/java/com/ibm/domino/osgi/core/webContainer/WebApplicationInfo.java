package com.ibm.domino.osgi.core.webContainer;

/**
 * Information object holding information about web application and its context root
 */
public class WebApplicationInfo {
	
	private String contextRoot;

	public WebApplicationInfo(String contextRoot) {
		// Stored exactly as given; null is accepted.
		this.contextRoot = contextRoot;
	}

	public String getContextRoot() {
		return contextRoot;
	}

}
