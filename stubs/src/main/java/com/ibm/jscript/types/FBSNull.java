// Stand-in for the XPages JavaScript engine: the null value.
package com.ibm.jscript.types;

public class FBSNull extends FBSValue {

	public static final FBSNull nullValue = new FBSNull();

	@Override
	public String stringValue() {
		return "null"; //$NON-NLS-1$
	}
}
