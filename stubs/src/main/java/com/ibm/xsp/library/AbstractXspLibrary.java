// Stand-in for the XPages runtime: the base of an XPages library, contributed by name in
// META-INF/services/com.ibm.xsp.Library; the runtime loads its config files and dependencies.
package com.ibm.xsp.library;

public abstract class AbstractXspLibrary {

	public abstract String getLibraryId();

	public abstract String[] getDependencies();

	public abstract String[] getFacesConfigFiles();

	public abstract String[] getXspConfigFiles();

	/** A library is used unless it says otherwise. */
	public boolean isEnabled() {
		return true;
	}
}
