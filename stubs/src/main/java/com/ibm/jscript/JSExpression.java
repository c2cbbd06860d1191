// Stand-in for the XPages JavaScript engine: a parsed expression, as kept in the engine's expression cache.
package com.ibm.jscript;

public class JSExpression {
}
