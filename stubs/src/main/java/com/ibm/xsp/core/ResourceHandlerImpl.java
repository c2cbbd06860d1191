// Stand-in for the XPages runtime: the message bundle reader that the library's ResourceHandler extends.
// Bundles are read from the resource class's package: <package>.<baseName> and <package>.<name>.
package com.ibm.xsp.core;

import java.util.Locale;
import java.util.ResourceBundle;

public class ResourceHandlerImpl {

	private final Class<?> resourceClass;
	private final String baseName;

	public ResourceHandlerImpl(Class<?> resourceClass, String baseName, String resourcesInPackage) {
		this.resourceClass = resourceClass;
		this.baseName = baseName;
	}

	public String getString(String key) {
		return getResourceBundleValue(getClientLocaleResourceBundle(baseName), key);
	}

	public String getLoggingString(String key) {
		return getString(key);
	}

	protected ResourceBundle getClientLocaleResourceBundle(String name) {
		return ResourceBundle.getBundle(resourceClass.getPackage().getName()+"."+name, Locale.getDefault(), resourceClass.getClassLoader());
	}

	protected String getResourceBundleValue(ResourceBundle bundle, String key) {
		return bundle.getString(key);
	}
}
