// Stand-in for the XPages runtime (designer runtime): where an application runs, and its files.
package com.ibm.designer.runtime;

import com.ibm.commons.vfs.VFS;

public interface IAppExecutionContext {

	String getName();

	ClassLoader getContextClassLoader();

	String getPropertiesFileName();

	VFS getVFS();
}
