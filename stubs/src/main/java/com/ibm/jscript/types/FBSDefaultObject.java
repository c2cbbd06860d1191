// Stand-in for the XPages JavaScript engine: a script object with its own properties.
package com.ibm.jscript.types;

public abstract class FBSDefaultObject extends FBSObject {

	public static class JSProperty {
		private final String propertyName;
		public JSProperty(String propertyName) {
			this.propertyName = propertyName;
		}
		public String getPropertyName() {
			return propertyName;
		}
	}
}
