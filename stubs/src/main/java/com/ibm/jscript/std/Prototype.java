// Stand-in for the XPages JavaScript engine: the prototype object of a standard type.
package com.ibm.jscript.std;

public class Prototype {
}
