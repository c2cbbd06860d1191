package com.ibm.domino.bridge.http.jasapi;

/**
 * A service that the HTTP task runs through {@link JavaSapiEnvironment}: its lifecycle, its console
 * commands and its part in each request. The request methods return 1 when the service has processed
 * the request (it wrote the response), 2 when it has handled the step, 3 when it declines it (the default).
 */
public abstract class JavaSapiService {

	/**
	 * The environment is not stored here, so a subclass that needs it must keep it itself.
	 */
	public JavaSapiService(IJavaSapiEnvironment environment) {
	}

	public abstract String getServiceName();

	public void initialize(int argc, String[] argv) {
	}

	public void terminate() {
	}

	public void initializeThread(int threadNumber) {
	}

	public void terminateThread(int threadNumber) {
	}

	public void refreshConfiguration() {
	}

	public int processConsoleCommand(String[] argv, int argc) {
		return 3;
	}

	public void serverRestart(int type, String[] names) {
	}

	/**
	 * startRequest and endRequest bracket each request. The OAuth service stores its per-request
	 * state in the context here and removes it in endRequest.
	 */
	public void startRequest(IJavaSapiHttpContextAdapter context) {
	}

	public int rawRequest(IJavaSapiHttpContextAdapter context) {
		return 3;
	}

	public int rewriteURL(IJavaSapiHttpContextAdapter context) {
		return 3;
	}

	public int authenticate(IJavaSapiHttpContextAdapter context) {
		return 3;
	}

	public int processRequest(IJavaSapiHttpContextAdapter context) {
		return 3;
	}

	public void endRequest(IJavaSapiHttpContextAdapter context) {
	}
}
