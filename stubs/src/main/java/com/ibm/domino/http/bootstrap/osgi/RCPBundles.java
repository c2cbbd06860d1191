// Stand-in part of the OSGi launcher (an OSGi connect FrameworkUtilHelper, see META-INF/services): a class that
// bundles take from the class path (boot delegation) belongs to the launched bundle that holds it, so that
// FrameworkUtil.getBundle finds it as in an Eclipse runtime (e.g. equinox.common's Activator and its services).
package com.ibm.domino.http.bootstrap.osgi;

import java.util.Arrays;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

public class RCPBundles implements FrameworkUtilHelper {

	public Optional<Bundle> getBundle(Class<?> c) {
		String entry = c.getName().replace('.', '/')+".class";
		return RCPLauncher.getFramework()==null ? Optional.empty() : Arrays.stream(RCPLauncher.getFramework().getBundleContext().getBundles())
				.filter(b -> b.getBundleId()!=0 && b.getEntry(entry)!=null).findFirst();
	}
}
