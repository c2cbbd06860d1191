// Stand-in for IBM Commons: text helpers that the project calls.
package com.ibm.commons.util;

public class TextUtil {

	/**
	 * Escapes a string for an XML attribute or text.
	 */
	public static String toXMLString(String s) {
		if(s==null) {
			return "";
		}
		StringBuilder b = new StringBuilder(s.length()+16);
		for(int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			switch(c) {
				case '&':	b.append("&amp;"); break;
				case '<':	b.append("&lt;"); break;
				case '>':	b.append("&gt;"); break;
				case '"':	b.append("&quot;"); break;
				case '\'':	b.append("&apos;"); break;
				default:	b.append(c);
			}
		}
		return b.toString();
	}
}
