// Stand-in for the XPages JavaScript engine: an object value, whose properties are read by name.
package com.ibm.jscript.types;

import com.ibm.jscript.InterpretException;

public abstract class FBSObject extends FBSValue {

	// The property's value, null when the object has no such property
	public abstract FBSValue get(String name) throws InterpretException;
}
