// Stand-in for the XPages runtime's DesignerRuntime: the runtime's global JavaScript context.
package com.ibm.designer.runtime;

import com.ibm.jscript.JSContext;

public class DesignerRuntime {

	private static final JSContext jsContext = new JSContext();

	public static JSContext getJSContext() {
		return jsContext;
	}
}
