// Stand-in for the XPages runtime: the installed factories of Dojo libraries; the default library
// is the one of the highest version.
package com.ibm.xsp.context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class DojoLibraryFactory {

	private static final List<DojoLibraryFactory> factories = new ArrayList<DojoLibraryFactory>();
	private static List<DojoLibrary> libraries = new ArrayList<DojoLibrary>();

	public static synchronized void installFactory(DojoLibraryFactory factory) {
		factories.add(factory);
	}

	/**
	 * Collects the libraries of the installed factories, by ascending version.
	 */
	public static synchronized void initializeLibraries() {
		List<DojoLibrary> list = new ArrayList<DojoLibrary>();
		for(DojoLibraryFactory f : factories) {
			list.addAll(f.getLibraries());
		}
		list.sort(Comparator.comparing(DojoLibrary::getVersion, DojoLibraryFactory::compareVersions));
		libraries = list;
	}

	// (the flag is not used by this stand-in)
	public static synchronized DojoLibrary getDefaultLibrary(boolean flag) {
		return libraries.isEmpty() ? null : libraries.get(libraries.size()-1);
	}

	private static int compareVersions(String v1, String v2) {
		String[] a = v1.split("\\."), b = v2.split("\\.");
		for(int i=0; i<Math.min(a.length, b.length); i++) {
			int c = a[i].matches("\\d+") && b[i].matches("\\d+") ? Integer.compare(Integer.parseInt(a[i]), Integer.parseInt(b[i])) : a[i].compareTo(b[i]);
			if(c!=0) {
				return c;
			}
		}
		return Integer.compare(a.length, b.length);
	}

	public abstract List<DojoLibrary> getLibraries();
}
