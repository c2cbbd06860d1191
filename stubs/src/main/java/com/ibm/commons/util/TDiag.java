// Stand-in for IBM Commons: diagnostic messages to the console, with {n} parameters.
package com.ibm.commons.util;

public class TDiag {

	public static void console(String msg, Object... params) {
		System.out.println(StringUtil.format(msg, params));
	}
}
