// Stand-in for the XPages JavaScript engine: the variable arguments of a script call. Only named here.
package com.ibm.jscript.types;

public abstract class FBSVariableArgs {
}
