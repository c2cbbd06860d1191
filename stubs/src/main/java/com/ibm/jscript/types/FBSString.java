// Stand-in for the XPages JavaScript engine: a string value.
package com.ibm.jscript.types;

public class FBSString extends FBSValue {

	public static final FBSString emptyString = new FBSString(""); //$NON-NLS-1$

	private final String value;

	public FBSString(String value) {
		this.value = value;
	}

	@Override
	public String stringValue() {
		return value;
	}
}
