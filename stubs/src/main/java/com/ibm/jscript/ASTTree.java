// Stand-in for the XPages JavaScript engine: the syntax tree of a parsed script.
package com.ibm.jscript;

public class ASTTree {

	public static class ASTFunction {
	}
}
