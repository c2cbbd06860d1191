// Stand-in for the XPages runtime: a library's contributor, named in
// META-INF/services/com.ibm.xsp.library.Contributor, whose factories the runtime creates by key.
package com.ibm.xsp.library;

public abstract class XspContributor {

	/** Pairs of {key, factory class}; none unless the contributor gives some. */
	public Object[][] getFactories() {
		return null;
	}
}
