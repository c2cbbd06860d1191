// Stand-in for the XPages runtime (designer runtime): makes the directory objects.
package com.ibm.designer.runtime.directory;

public class EmfDirectoryFactory {

	public static final EmfDirectoryFactory eINSTANCE = new EmfDirectoryFactory();

	public DirectoryUser createDirectoryUser() {
		return new DirectoryUser();
	}
}
