/*
 * Tracks contextRoot elements of the web container application extension point and hands matching
 * HTTP requests to a servlet engine provider. getInstance creates one shared instance, whose
 * constructor instantiates the provider from the first element of the first extension of the
 * servlet engine provider point. createExtensionInfo and onElementRemoved keep webAppInfos, keyed
 * by context root, in step with the base class map. canHandleRequest tests the first path segment
 * against those keys, and doService wraps request and response in adapters for the provider.
 * start() and stop() register and clear this object as the OSGIService web app bridge delegate.
 */
package com.ibm.domino.osgi.core.webContainer;

import com.ibm.domino.osgi.core.Activator;
import com.ibm.domino.osgi.core.ResourceHandler;
import com.ibm.domino.osgi.core.utils.ExtensionPointManager;
import com.ibm.domino.osgi.core.utils.MissingAttributeException;
import com.ibm.domino.xsp.adapter.osgi.IXSPOSGIConnector;
import com.ibm.domino.xsp.adapter.osgi.OSGIService;
import com.ibm.pvc.webcontainer.provider.IServletEngineProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;

public class WebApplicationsTracker extends ExtensionPointManager<WebApplicationInfo> implements IXSPOSGIConnector {

	private static WebApplicationsTracker singleton;
	/**
	 * Each get, put and remove on this synchronized map is atomic on its own.
	 */
	private Map<String, WebApplicationInfo> webAppInfos = Collections.synchronizedMap(new HashMap<String, WebApplicationInfo>());
	private IServletEngineProvider servletEngineProvider;
	
	private WebApplicationsTracker(IExtensionRegistry registry) {
		super(registry, "com.ibm.pvc.webcontainer.application");
		
		IExtensionPoint wcExtPoint = registry.getExtensionPoint("com.ibm.pvc.webcontainer.internal.servletengineprovider");
		// With no provider point or no extensions, servletEngineProvider stays null and doService
		// writes nothing.
		if (wcExtPoint!=null) {
			IExtension[] extensions = wcExtPoint.getExtensions();
			if (extensions != null && extensions.length>0) {
				IConfigurationElement[] configurationElements = extensions[0].getConfigurationElements();
				try {
					// Any failure here, including a ClassCastException, is logged and leaves the
					// provider null.
					servletEngineProvider = (IServletEngineProvider) configurationElements[0].createExecutableExtension("class");
					if (Activator.getLogger().isTraceDebugEnabled()) {
						Activator.getLogger().traceDebugp(this, "WebApplicationsTracker", "WebContainer Bridge successfully acquired", new Object[0]);
					}
				}
				catch (Throwable t) {
					if (Activator.getLogger().isErrorEnabled()) {
						Activator.getLogger().errorp(this, "WebApplicationsTracker", t, ResourceHandler.getLoggingString("err.WebApplicationsTracker_ProblemGettingWebContainerBridge"), new Object[0]);
					}
				}
			}
		}
	}
	
	@Override
	public boolean disableHttpMethodCheck(String contextPath, String path, int method) {
		return false;
	}


	public void start() {
		super.start();
		// Registered after super.start(), so context roots of existing extensions are already in
		// webAppInfos.
		OSGIService.registerWebAppBridgeDelegate(this);
	}

	public void stop() {
		super.stop();
		OSGIService.registerWebAppBridgeDelegate(null);		
	}
	
	/**
	 * A null registry before first creation returns null; once created, later registry arguments
	 * are ignored.
	 */
	public static WebApplicationsTracker getInstance(IExtensionRegistry registry) {
		if(singleton == null && registry != null) {
			singleton = new WebApplicationsTracker(registry);
		}
		return singleton;
	}


	@Override
	protected WebApplicationInfo createExtensionInfo(IConfigurationElement element) throws MissingAttributeException {
		// Returning null makes the base class skip elements that are not contextRoot.
		if(!"contextRoot".equals(element.getName())) {
			return null;
		}
		WebApplicationInfo webAppInfo = new WebApplicationInfo(element.getValue());
		// Two elements with the same root share one key, the later put replacing the earlier
		// value.
		webAppInfos.put(webAppInfo.getContextRoot(), webAppInfo);
		return webAppInfo;
	}

	@Override
	protected void onElementRemoved(WebApplicationInfo webAppInfo) {
		if(webAppInfo != null) {
			// Null when the removed element was never registered.
			webAppInfos.remove(webAppInfo.getContextRoot());
		}
	}

	@Override
	public boolean canHandleRequest(String contextPath, String path) {
		if(path == null || path.length() == 0)
			return false;

		// Only the first path segment is compared against the registered context roots
		int pathEnd = path.indexOf("/", 1);
		// Example: "/app/page.jsp" gives pathEnd 4, so "/app" is looked up; "/app" gives -1 and is
		// looked up unchanged.
		if (pathEnd > 0)
			path = path.substring(0, pathEnd);
		return webAppInfos.containsKey(path);
	}

	@Override
	public void doService(HttpServletRequest request, HttpServletResponse response) {
		// Without a provider the response is left untouched.
		if (servletEngineProvider != null) {
			servletEngineProvider.handleRequest(new WebContainerRequestAdapter(request), new WebContainerResponseAdapter(response));
		}
	}

}
