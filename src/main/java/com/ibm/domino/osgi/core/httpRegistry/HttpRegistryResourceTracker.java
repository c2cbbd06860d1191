/*
 * Tracks the equinox http registry resources extension point; only configuration elements named
 * "resource" produce an HttpRegistryInfo. addResource registers aliases that come from code rather
 * than from extensions.
 */
package com.ibm.domino.osgi.core.httpRegistry;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.utils.MissingAttributeException;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;

public class HttpRegistryResourceTracker extends HttpRegistryTracker {
	
	public HttpRegistryResourceTracker(IExtensionRegistry registry) {
		super(registry,"org.eclipse.equinox.http.registry.resources"); //$NON-NLS-1$
	}

	@Override
	protected HttpRegistryInfo createExtensionInfo(IConfigurationElement element) throws MissingAttributeException {
		if("resource".equals(element.getName())) { //$NON-NLS-1$
			HttpRegistryInfo info = new HttpRegistryInfo(element);
			httpRegistryInfos.put(removeWildCard(info.getAlias()),info);
			if(Activator.getLogger().isTraceDebugEnabled()) {
				Activator.getLogger().traceDebug("Found resource extension with Alias {0}",info.getAlias());   //$NON-NLS-1$
			}
			return info;
		}
		return null;
	}
	
	
	public void addResource(String alias) {
		// The alias is stored exactly as given, without wildcard removal, and has no init
		// parameters.
		httpRegistryInfos.put(alias, new HttpRegistryInfo(alias,null));
	}
}
