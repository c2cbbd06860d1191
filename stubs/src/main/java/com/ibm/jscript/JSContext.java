// Stand-in for the XPages JavaScript engine: its global switches; the platform hands it the
// runtime of the JavaScript debugger when debugging is enabled.
package com.ibm.jscript;

public class JSContext {

	public static boolean ENABLE_JSDEBUGGER = false;

	private static Object debuggerRuntime;

	public static void setDebuggerRuntime(Object runtime) {
		debuggerRuntime = runtime;
	}

	public static Object getDebuggerRuntime() {
		return debuggerRuntime;
	}
}
