// Stand-in for the XPages runtime: the XPages application of a faces context, with the properties of
// the application's xsp.properties.
package com.ibm.xsp.application;

import java.util.Properties;

import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.context.FacesContext;

public class ApplicationEx extends ApplicationWrapper {

	private final Properties properties;

	public ApplicationEx(Properties properties) {
		this.properties = properties;
	}

	public static ApplicationEx getInstance(FacesContext context) {
		return (ApplicationEx) context.getApplication();
	}

	public String getProperty(String name, String defaultValue) {
		return properties.getProperty(name, defaultValue);
	}

	/** No JSF application runs below this one: only the members above are offered. */
	@Override
	public Application getWrapped() {
		throw new UnsupportedOperationException();
	}
}
