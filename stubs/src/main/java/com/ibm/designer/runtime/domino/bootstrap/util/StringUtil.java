// Stand-in for the XPages runtime adapter (LCD): string helpers of the bootstrap.
package com.ibm.designer.runtime.domino.bootstrap.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return com.ibm.commons.util.StringUtil.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return com.ibm.commons.util.StringUtil.isNotEmpty(s);
	}

	public static boolean equals(String s1, String s2) {
		return com.ibm.commons.util.StringUtil.equals(s1, s2);
	}

	/**
	 * The parts of s between the separators, each trimmed when trim is set.
	 */
	public static String[] splitString(String s, char separator, boolean trim) {
		String[] parts = s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
		for(int i=0; trim && i<parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Replaces each {n} of the format with the n-th parameter.
	 */
	public static String format(String fmt, Object... params) {
		if(fmt==null || params==null) {
			return fmt;
		}
		for(int i=0; i<params.length; i++) {
			fmt = fmt.replace("{"+i+"}", String.valueOf(params[i]));
		}
		return fmt;
	}
}
