// Stand-in for the Domino HTTP task's OSGi launcher configuration: where the OSGi root directory is
// (system property domino.osgi.dir, else <program directory>/osgi) and what the framework is given.
package com.ibm.domino.http.bootstrap.osgi;

import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class RCPConfiguration {

	public static final String OSGI_DIR_PROPERTY = "domino.osgi.dir";

	/**
	 * The packages of the server's class path that bundles see, exported by the system bundle
	 * (one entry per package; a bundle imports them or reaches them by DynamicImport-Package).
	 */
	public static final String SYSTEM_PACKAGES_EXTRA = String.join(",",
			"javax.servlet;version=3.1.0", "javax.servlet.http;version=3.1.0",
			"javax.servlet.annotation;version=3.1.0", "javax.servlet.descriptor;version=3.1.0",
			"com.ibm.commons", "com.ibm.commons.log", "com.ibm.commons.util",
			"com.ibm.designer.domino.napi",
			"com.ibm.domino.das.servlet",
			"com.ibm.domino.xsp.adapter.osgi",
			"lotus.domino");

	/**
	 * The packages that bundles take from the server's class path before their own: those of the extension
	 * registry, so that Platform.getExtensionRegistry() outside is the registry inside, and those of equinox.common's
	 * runtime (its Activator, the instance area), so that they are also the same inside and outside.
	 */
	public static final String BOOT_DELEGATION = String.join(",",
			"org.eclipse.core.runtime", "org.eclipse.core.runtime.*", "org.eclipse.core.internal.adapter", "org.eclipse.core.internal.runtime",
			"org.eclipse.core.internal.registry", "org.eclipse.core.internal.registry.*");

	/**
	 * The bundles started at launch (the extension registry, which no class load starts once it is shared).
	 */
	public static final List<String> STARTED_BUNDLES = Arrays.asList("org.eclipse.equinox.common", "org.eclipse.equinox.registry");

	public static String getOSGIRootDirectory() {
		String dir = System.getProperty(OSGI_DIR_PROPERTY);
		return dir!=null ? dir : new File(BootstrapEnvironment.getInstance().getNotesProgramDir(), "osgi").getPath();
	}

	/**
	 * The bundles to install: every jar of the plugins folder of the OSGi root directory.
	 */
	public static File getPluginsDirectory() {
		return new File(getOSGIRootDirectory(), "plugins");
	}

	/**
	 * The framework's storage, cleaned at each launch.
	 */
	public static File getConfigurationDirectory() {
		return new File(getOSGIRootDirectory(), "configuration");
	}
}
