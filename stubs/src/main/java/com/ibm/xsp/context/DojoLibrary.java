// Stand-in for the XPages runtime: a Dojo library version that pages can use.
package com.ibm.xsp.context;

public abstract class DojoLibrary {

	private final String version;

	protected DojoLibrary(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
