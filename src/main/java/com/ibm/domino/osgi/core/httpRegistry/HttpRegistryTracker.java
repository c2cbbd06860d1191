package com.ibm.domino.osgi.core.httpRegistry;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.utils.ExtensionPointManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;

public abstract class HttpRegistryTracker extends ExtensionPointManager<HttpRegistryInfo> { 
	
	
    protected Map<String,HttpRegistryInfo> httpRegistryInfos;
	
	public HttpRegistryTracker(IExtensionRegistry registry,String extensionPoint) {
		super(registry,extensionPoint);
		httpRegistryInfos = Collections.synchronizedMap(new HashMap<String,HttpRegistryInfo>());
	}

	@Override
	protected void onElementRemoved(HttpRegistryInfo info) {
		if(info != null) {
			httpRegistryInfos.remove(removeWildCard(info.getAlias()));
		}
	}
	
    public boolean disableHttpMethodCheck(String httpMethod, String uri,int method) {
    	HttpRegistryInfo httpRegistryInfo = getHandlerInfo(httpMethod, uri);
    	return (httpRegistryInfo == null ) ? false : httpRegistryInfo.disableHttpMethodCheck(method);
    }

	private HttpRegistryInfo getHandlerInfo(String httpMethod, String uri) {
		if(Activator.getLogger().isTraceEntryExitEnabled()) {
			Activator.getLogger().traceEntry(this,"getHandlerInfo"); //$NON-NLS-1$
		}
		if(uri == null || uri.length() == 0) {
			return null;
		}
		//strip off any query parameters, we don't need them.
		int index = uri.indexOf("?"); //$NON-NLS-1$
		// A "?" at index 0 is not stripped, because the check requires index > 0.
		if(index > 0 ) {
			uri = uri.substring(0,index);
		}
		HttpRegistryInfo handlerInfo =null;
		String alias = null;
		boolean searchedForExtension = false;
		while(true) {
			if(alias != null) {
				handlerInfo = httpRegistryInfos.get(uri + alias);				
			}
			if(handlerInfo == null) {
				handlerInfo = httpRegistryInfos.get(uri);
			}
			if(handlerInfo != null) {
				if(Activator.getLogger().isTraceEntryExitEnabled()) {
					Activator.getLogger().traceExit(this,"getHandlerInfo",handlerInfo); //$NON-NLS-1$
				}
				return handlerInfo;
			}
			// The extension comes only from the full path; parent directories have none of their
			// own.
			if(searchedForExtension == false) {
				alias = findExtension(uri);
				searchedForExtension = true;
			}
			
			
			// walk up the path one segment at a time
			int nextSlash = uri.lastIndexOf('/');
			// An empty uri has no slash, which ends the walk after the root lookup.
			if(nextSlash<0) {
				break;
			}
			uri = uri.substring(0,nextSlash);
			
		}
		if(Activator.getLogger().isTraceEntryExitEnabled()) {
			Activator.getLogger().traceExit(this,"getHandlerInfo",null); //$NON-NLS-1$
		}
		return null;
	}

	private String findExtension(String uri) {
		// Path yields the text after the last dot of the last segment, or null when there is none.
		String extension = new Path(uri).getFileExtension();
		if(extension != null && extension.length() != 0) {
			return "/*." + extension;   //$NON-NLS-1$
		}
		return null;
	}

	protected String removeWildCard(String name) {
		if(name != null) {
			int index = name.lastIndexOf("/*"); //$NON-NLS-1$
			if(index != -1 && index == name.length()-2) {
				return name.substring(0,index);
			}
		}
		return name;
	}
	
	public boolean canHandleRequest(String httpMethod, String uri) {
		HttpRegistryInfo httpRegistryInfo = getHandlerInfo(httpMethod,uri);
		if(httpRegistryInfo != null) {
			return true;
		}
		return false;
	}
}
