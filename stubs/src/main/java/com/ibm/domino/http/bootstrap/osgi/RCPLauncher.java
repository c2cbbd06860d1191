// Stand-in for the Domino HTTP task's OSGi launcher: at server start it launches Eclipse Equinox in
// RCPConfiguration.getOSGIRootDirectory(), installs the bundles of its plugins folder, resolves them
// and hands OSGIService the framework's class loader and system bundle context. OSGIService starts
// the bundles it needs (com.ibm.domino.osgi.core and the HTTP registry) on the first request.
package com.ibm.domino.http.bootstrap.osgi;

import com.ibm.domino.xsp.adapter.osgi.OSGIService;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.FrameworkWiring;

public class RCPLauncher {

	private static Framework framework;

	/**
	 * Launches the framework, unless the OSGi root directory does not exist.
	 */
	public static synchronized void launch() throws BundleException {
		File[] jars = RCPConfiguration.getPluginsDirectory().listFiles((dir, name) -> name.endsWith(".jar"));
		if(framework!=null || !new File(RCPConfiguration.getOSGIRootDirectory()).isDirectory() || jars==null) {
			return;
		}
		Map<String,String> config = new HashMap<String,String>();
		config.put(Constants.FRAMEWORK_STORAGE, RCPConfiguration.getConfigurationDirectory().getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, RCPConfiguration.SYSTEM_PACKAGES_EXTRA);
		config.put("eclipse.consoleLog", "true");
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
		framework.start();
		Arrays.sort(jars);
		for(File jar : jars) {
			framework.getBundleContext().installBundle(jar.toURI().toString());
		}
		framework.adapt(FrameworkWiring.class).resolveBundles(null);
		OSGIService.setOSGIFrameworkClassLoader(framework.getClass().getClassLoader());
		OSGIService.setOSGISystemBundleContext(framework.getBundleContext());
	}

	/**
	 * Stops the framework and waits for its end.
	 */
	public static synchronized void shutdown() throws BundleException, InterruptedException {
		if(framework!=null) {
			framework.stop();
			framework.waitForStop(0);
			framework = null;
			OSGIService.setOSGIFrameworkClassLoader(null);
			OSGIService.setOSGISystemBundleContext(null);
		}
	}

	public static Framework getFramework() {
		return framework;
	}
}
