// Stand-in for the XPages JavaScript engine: a script value. Only named here, as a type.
package com.ibm.jscript.types;

public abstract class FBSValue {
}
