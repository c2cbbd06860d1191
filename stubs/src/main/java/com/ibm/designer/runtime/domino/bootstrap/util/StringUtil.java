// Stand-in for the XPages runtime adapter (LCD): string helpers of the bootstrap.
package com.ibm.designer.runtime.domino.bootstrap.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return com.ibm.commons.util.StringUtil.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return com.ibm.commons.util.StringUtil.isNotEmpty(s);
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
