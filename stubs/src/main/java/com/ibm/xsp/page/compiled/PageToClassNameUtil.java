// Stand-in for the XPages runtime: the name of the Java class that an XPage compiles to
// ("/sub/my-page.xsp" -> "xsp.sub.My_page").
package com.ibm.xsp.page.compiled;

public class PageToClassNameUtil {

	public static String getClassNameForPage(String pageName) {
		String name = pageName.startsWith("/") ? pageName.substring(1) : pageName;
		if(name.endsWith(".xsp")) {
			name = name.substring(0, name.length()-4);
		}
		int slash = name.lastIndexOf('/');
		String simple = name.substring(slash+1).replaceAll("[^A-Za-z0-9_]", "_");
		simple = simple.isEmpty() ? simple : Character.toUpperCase(simple.charAt(0))+simple.substring(1);
		return "xsp."+name.substring(0, slash+1).replace('/', '.')+simple;
	}
}
