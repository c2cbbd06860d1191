// Stand-in for the Domino HTTP task's side of the XSP command bridge: server variables and the console.
package standin.capi;

import standin.http.HttpTask;

/**
 * Java side of the native methods of {@link com.ibm.domino.xsp.bridge.http.engine.XspCmdNativeBridge}
 * (stubs/native/xspcmd.c).
 */
public class XspCmdNativeBridge {

	public static String getServerVariable(int domRequest, String name) {
		return HttpTask.getRequest(domRequest).getServerVariable(name);
	}

	// The server console
	public static void log_error(String message) {
		// Standard output, not Domino's console.
		System.out.println(message);
	}
}
