// Stand-in for the XPages runtime: a version major.minor.micro.qualifier, and the runtime's own.
package com.ibm.xsp.core;

public class Version implements Comparable<Version> {

	/** The runtime level this stand-in offers: the one the Domino library was built for. */
	public static final Version CurrentRuntimeVersion = parseVersion("9.0.100.v10_00"); //$NON-NLS-1$

	private final int[] numbers = new int[3];
	private final String qualifier;

	private Version(String text) {
		String[] parts = text.split("\\.", 4); //$NON-NLS-1$
		for (int i = 0; i < 3 && i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		qualifier = parts.length > 3 ? parts[3] : ""; //$NON-NLS-1$
	}

	public static Version parseVersion(String text) {
		return new Version(text.trim());
	}

	public int compareTo(Version other) {
		for (int i = 0; i < 3; i++) {
			if (numbers[i] != other.numbers[i]) {
				return numbers[i] < other.numbers[i] ? -1 : 1;
			}
		}
		return 0;
	}

	public int compareToWithQualifier(Version other) {
		int cmp = compareTo(other);
		return cmp != 0 ? cmp : qualifier.compareTo(other.qualifier);
	}

	@Override
	public String toString() {
		return numbers[0] + "." + numbers[1] + "." + numbers[2] + (qualifier.length() > 0 ? "." + qualifier : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
