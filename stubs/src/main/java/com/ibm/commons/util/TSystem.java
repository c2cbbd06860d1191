// Stand-in for IBM Commons: facts about the operating system.
package com.ibm.commons.util;

public class TSystem {

	public static boolean isWindows() {
		return System.getProperty("os.name", "").startsWith("Windows");
	}
}
