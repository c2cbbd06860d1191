// Stand-in for the XPages JavaScript engine: the engine's global context, with its cache of parsed expressions.
package com.ibm.jscript;

import com.ibm.commons.util.SystemCache;

public class JSContext {

	// A library of functions the engine offers to scripts
	public interface ILibrary {
	}

	private final SystemCache expressionCache = new SystemCache("JavaScript expressions", 400); //$NON-NLS-1$

	public SystemCache getExpressionCache() {
		return expressionCache;
	}
}
