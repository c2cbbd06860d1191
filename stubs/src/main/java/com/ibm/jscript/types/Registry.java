// Stand-in for the XPages JavaScript engine: the registry of the types scripts see.
package com.ibm.jscript.types;

public class Registry {

	public static class RegistryObject {
	}
}
