package com.ibm.domino.xsp.bridge.http.engine;

/**
 * Calls into the Domino HTTP task: server variables of a request and the server console.
 */
public class XspCmdNativeBridge {

	/**
	 * No instances: the class only declares the native entry points.
	 */
	private XspCmdNativeBridge() {
	}

	public static final native String getServerVariable(int domRequest, String name);

	public static final native void log_error(String message);
}
