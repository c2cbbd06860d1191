// Stand-in for the XPages JavaScript engine: a script value.
package com.ibm.jscript.types;

public abstract class FBSValue {

	public String stringValue() {
		return toString();
	}

	public int intValue() {
		try {
			return (int)Double.parseDouble(stringValue());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
