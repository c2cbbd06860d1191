/*
 * Holds the alias of one servlet or resource registration and its string init parameters, built
 * either from an extension configuration element or from an alias plus a dictionary. Both
 * constructors pass each name/value pair through addInitParam, which turns the
 * DisableHttpMethodCheck parameter into a boolean flag instead of storing it in the map.
 */
package com.ibm.domino.osgi.core.httpRegistry;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;

import org.eclipse.core.runtime.IConfigurationElement;

class HttpRegistryInfo {
	
	private static final String DISABLE_HTTP_METHOD_CHECK = "DisableHttpMethodCheck"; //$NON-NLS-1$

	private String alias;
	private boolean disableHttpMethodCheck = false;
	private HashMap<String,String> initParams;
	
	public HttpRegistryInfo(IConfigurationElement element) {
		alias = element.getAttribute("alias"); //$NON-NLS-1$
		IConfigurationElement[] initParams = element.getChildren("init-param"); //$NON-NLS-1$
		if(initParams != null) {
			for(IConfigurationElement param : initParams) {
				addInitParam(param.getAttribute("name"), param.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	
	}
	
	public HttpRegistryInfo(String alias, Dictionary<?,?> initparams) {
		this.alias = alias;
		if(initparams != null) {
			Enumeration<?> paramKeys = initparams.keys();
			while(paramKeys.hasMoreElements()) {
				Object paramKey = paramKeys.nextElement();
				// Keys or values that are not Strings are skipped without error.
				if (paramKey instanceof String) {
					String key = (String) paramKey;
					Object paramValue = initparams.get(paramKey);
					if(paramValue instanceof String) {
						addInitParam(key, (String)paramValue);
					}
				}
			}
		}	
	}
	
	public String getAlias() {
		return alias;
	}

	private void addInitParam(String name, String value) {
		if(name != null && value != null) {			
			// The name must match exactly, but the value is case-insensitive, so "TRUE" sets the
			// flag; any other value, such as "false", is stored in the map like an ordinary
			// parameter.
			if(name.equals(DISABLE_HTTP_METHOD_CHECK) && value.equalsIgnoreCase("true")) { //$NON-NLS-1$
				disableHttpMethodCheck = true;
			}else {
				getInitParams().put(name, value);
			}
		}
	}
	
	/**
	 * The map is created lazily, so it stays null when no parameter other than the flag is kept.
	 */
	private HashMap<String,String> getInitParams() {
		if(initParams == null) {
			initParams = new HashMap<String, String>();
		}
		return initParams;
	}
	
	public boolean disableHttpMethodCheck(int method) {
		return disableHttpMethodCheck;
	}
}
