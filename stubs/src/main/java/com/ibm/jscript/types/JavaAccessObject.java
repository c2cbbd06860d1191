// Stand-in for the XPages JavaScript engine: the access of scripts to a Java class (with its method cache).
package com.ibm.jscript.types;

public class JavaAccessObject {
}
