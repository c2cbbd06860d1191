// Stand-in for the XPages JavaScript engine: the context of a script library.
package com.ibm.jscript.engine;

public class LibraryContext {
}
