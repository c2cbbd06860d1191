// Stand-in for the XPages JavaScript engine: the undefined value.
package com.ibm.jscript.types;

public class FBSUndefined extends FBSValue {

	public static final FBSUndefined undefinedValue = new FBSUndefined();

	@Override
	public String stringValue() {
		return "undefined"; //$NON-NLS-1$
	}
}
