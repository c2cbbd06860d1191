// Stand-in for the XPages JavaScript engine: a generated wrapper of a Java class, with its map of methods.
package com.ibm.jscript.types;

public class GeneratedWrapperObject {

	public static class MethodMap {
	}
}
