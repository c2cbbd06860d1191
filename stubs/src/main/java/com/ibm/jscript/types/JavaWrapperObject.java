// Stand-in for the XPages JavaScript engine: a Java object seen by scripts.
package com.ibm.jscript.types;

public class JavaWrapperObject {

	private final Object javaObject;

	public JavaWrapperObject(Object javaObject) {
		this.javaObject = javaObject;
	}

	public Class<?> getJavaClass() {
		return javaObject.getClass();
	}
}
