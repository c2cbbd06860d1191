package com.ibm.domino.osgi.core;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;
import com.ibm.domino.osgi.core.httpRegistry.HttpRegistryResourceTracker;
import com.ibm.domino.osgi.core.httpRegistry.HttpRegistryServletTracker;
import com.ibm.domino.osgi.core.webContainer.WebApplicationsTracker;
import com.ibm.domino.xsp.adapter.osgi.IXSPOSGIConnector;
import com.ibm.domino.xsp.adapter.osgi.OSGIService;

import java.io.IOException;
import java.util.Dictionary;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.equinox.http.servlet.HttpServiceServlet;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.http.HttpContext;
import org.osgi.service.http.HttpService;
import org.osgi.service.http.NamespaceException;

/**
 * The core bundle: it tracks the servlets and resources of the HTTP registry and the web applications,
 * and registers with {@link OSGIService} the bridge delegate through which the server reaches them.
 */
public class Activator implements BundleActivator {

	private static final LogMgr logger = Log.load("com.ibm.domino.osgi.core"); //$NON-NLS-1$
	private static Activator plugin;

	private BundleContext context;
	private HttpRegistryServletTracker servletTracker;
	private HttpRegistryResourceTracker resourceTracker;
	private WebApplicationsTracker webAppTracker;

	public static Activator getDefault() {
		return plugin;
	}

	public static LogMgr getLogger() {
		return logger;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		plugin = this;
		this.context = context;
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		servletTracker = new HttpRegistryServletTracker(registry);
		servletTracker.start();
		resourceTracker = new HttpRegistryResourceTracker(registry);
		resourceTracker.start();
		webAppTracker = WebApplicationsTracker.getInstance(registry);
		webAppTracker.start();
		OSGIService.registerHttpServiceServletDelegate(new HttpServiceBridge());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		OSGIService.unregsiterHttpServiceServletDelegate();
		webAppTracker.stop();
		resourceTracker.stop();
		servletTracker.stop();
		plugin = null;
	}

	public void registerServletHttpService(String alias, Servlet servlet, Dictionary<?,?> initparams, HttpContext context) throws ServletException, NamespaceException {
		getHttpService().registerServlet(alias, servlet, initparams, context);
		servletTracker.addServlet(alias, initparams);
	}

	public void registerResourcesHttpService(String alias, String name, HttpContext context) throws NamespaceException {
		getHttpService().registerResources(alias, name, context);
		resourceTracker.addResource(alias);
	}

	public void unregisterHttpService(String alias) {
		getHttpService().unregister(alias);
	}

	// The HTTP service that the bridge delegate brought up
	private HttpService getHttpService() {
		return context.getService(context.getServiceReference(HttpService.class));
	}

	/**
	 * Equinox's HTTP service servlet, taking the requests whose path the HTTP registry trackers know.
	 */
	private class HttpServiceBridge extends HttpServiceServlet implements IXSPOSGIConnector {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean canHandleRequest(String contextPath, String path) {
			return servletTracker.canHandleRequest(null, path) || resourceTracker.canHandleRequest(null, path);
		}

		@Override
		public boolean disableHttpMethodCheck(String contextPath, String path, int method) {
			return servletTracker.disableHttpMethodCheck(null, path, method) || resourceTracker.disableHttpMethodCheck(null, path, method);
		}

		@Override
		public void doService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			service(request, response);
		}
	}
}
