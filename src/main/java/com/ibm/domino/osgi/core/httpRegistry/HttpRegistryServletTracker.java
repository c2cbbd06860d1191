/*
 * Tracks the equinox http registry servlets extension point; only configuration elements named
 * "servlet" produce an HttpRegistryInfo. addServlet records servlets registered from code,
 * together with their init parameters.
 */
package com.ibm.domino.osgi.core.httpRegistry;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.utils.MissingAttributeException;

import java.util.Dictionary;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;

public class HttpRegistryServletTracker extends HttpRegistryTracker {
	
	public HttpRegistryServletTracker(IExtensionRegistry registry) {
		super(registry,"org.eclipse.equinox.http.registry.servlets"); //$NON-NLS-1$
	}

	@Override
	protected HttpRegistryInfo createExtensionInfo(IConfigurationElement element) throws MissingAttributeException {
		if("servlet".equals(element.getName())) { //$NON-NLS-1$
			HttpRegistryInfo info = new HttpRegistryInfo(element);
			httpRegistryInfos.put(removeWildCard(info.getAlias()),info);
			if(Activator.getLogger().isTraceDebugEnabled()) {
				Activator.getLogger().traceDebug("Found servlet extension with Alias {0}",info.getAlias());   //$NON-NLS-1$
			}
			return info;
		}
		return null;
	}
	
	public void addServlet(String alias,Dictionary<?,?> initparams) {
		// The alias is kept as given; only the String pairs from the dictionary become init
		// parameters.
		httpRegistryInfos.put(alias, new HttpRegistryInfo(alias,initparams));
	}
}
