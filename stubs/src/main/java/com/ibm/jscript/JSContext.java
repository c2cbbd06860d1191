// Stand-in for the XPages JavaScript engine: its global switches; the platform hands it the
// runtime of the JavaScript debugger when debugging is enabled. The engine's global context keeps
// its cache of parsed expressions.
package com.ibm.jscript;

import com.ibm.commons.util.SystemCache;

public class JSContext {

	public static boolean ENABLE_JSDEBUGGER = false;

	private static Object debuggerRuntime;

	// A library of functions the engine offers to scripts
	public interface ILibrary {
	}

	private final SystemCache expressionCache = new SystemCache("JavaScript expressions", 400); //$NON-NLS-1$

	public static void setDebuggerRuntime(Object runtime) {
		debuggerRuntime = runtime;
	}

	public static Object getDebuggerRuntime() {
		return debuggerRuntime;
	}

	public SystemCache getExpressionCache() {
		return expressionCache;
	}
}
