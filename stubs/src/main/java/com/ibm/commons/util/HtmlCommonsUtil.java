// Stand-in for IBM Commons: HTML helpers that the project calls.
package com.ibm.commons.util;

public class HtmlCommonsUtil {

	/**
	 * Escapes a string for XHTML text; null stays null.
	 */
	public static String toXhtml(String s) {
		return s==null ? null : TextUtil.toXMLString(s);
	}
}
