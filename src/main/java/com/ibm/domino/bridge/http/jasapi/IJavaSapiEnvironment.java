/*
 * Contract exposing the preview-server flag and the shared environment object.
 */
package com.ibm.domino.bridge.http.jasapi;

public interface IJavaSapiEnvironment {
	
	public boolean getPreviewServer();
	public IJavaSapiEnvironment getEnvironment();
}
