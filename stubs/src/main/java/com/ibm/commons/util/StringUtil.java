// Stand-in for IBM Commons: the string helpers that the project calls, on the JDK.
package com.ibm.commons.util;

public class StringUtil {

	/**
	 * Replaces each {n} in fmt by the n-th parameter.
	 */
	public static String format(String fmt, Object... params) {
		if(fmt==null || params==null || params.length==0) {
			return fmt;
		}
		StringBuilder b = new StringBuilder(fmt.length()+16);
		int i = 0;
		while(i<fmt.length()) {
			char c = fmt.charAt(i);
			int end = c=='{' ? fmt.indexOf('}', i) : -1;
			if(end>i+1) {
				try {
					int n = Integer.parseInt(fmt.substring(i+1, end));
					if(n>=0 && n<params.length) {
						b.append(params[n]);
						i = end+1;
						continue;
					}
				} catch(NumberFormatException e) {
					// not a placeholder
				}
			}
			b.append(c);
			i++;
		}
		return b.toString();
	}

	public static boolean isEmpty(String s) {
		return s==null || s.length()==0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean equals(String s1, String s2) {
		return s1==null ? s2==null : s1.equals(s2);
	}

	public static boolean equalsIgnoreCase(String s1, String s2) {
		return s1==null ? s2==null : s1.equalsIgnoreCase(s2);
	}

	public static int compareTo(String s1, String s2) {
		if(s1==null || s2==null) {
			return s1==s2 ? 0 : (s1==null ? -1 : 1);
		}
		return s1.compareTo(s2);
	}

	public static int compareToIgnoreCase(String s1, String s2) {
		if(s1==null || s2==null) {
			return s1==s2 ? 0 : (s1==null ? -1 : 1);
		}
		return s1.compareToIgnoreCase(s2);
	}

	public static int indexOfIgnoreCase(String s, String sub) {
		if(s==null || sub==null) {
			return -1;
		}
		for(int i=0; i+sub.length()<=s.length(); i++) {
			if(s.regionMatches(true, i, sub, 0, sub.length())) {
				return i;
			}
		}
		return -1;
	}

	public static boolean endsWithIgnoreCase(String s, String suffix) {
		return s!=null && suffix!=null && s.length()>=suffix.length()
			&& s.regionMatches(true, s.length()-suffix.length(), suffix, 0, suffix.length());
	}

	public static String replace(String s, char oldChar, char newChar) {
		return s==null ? null : s.replace(oldChar, newChar);
	}
}
