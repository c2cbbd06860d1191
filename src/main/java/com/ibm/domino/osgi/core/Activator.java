/*
 * Runs as the bundle's activator. start builds trackers for the extension registry's servlets and
 * resources and for web applications, registers a prototype filter for every HTTP service context,
 * and then hands OSGIService a bridge servlet. stop removes the delegate first and then the
 * trackers in reverse order. The register methods put servlets and resources on the HTTP service
 * and record their aliases with the trackers, so the bridge's canHandleRequest accepts those paths
 * afterwards. The static plugin field exposes the running instance between start and stop.
 */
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
import java.util.Hashtable;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.equinox.http.servlet.HttpServiceServlet;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.PrototypeServiceFactory;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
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
	/**
	 * Cache of the last HttpService looked up. getHttpService replaces the reference and the
	 * service together when the context returns a different reference.
	 */
	private ServiceReference<HttpService> httpServiceReference;
	private HttpService httpService;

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
		Hashtable<String,Object> filterProperties = new Hashtable<String,Object>();
		filterProperties.put("osgi.http.whiteboard.filter.pattern", "/*"); //$NON-NLS-1$ //$NON-NLS-2$
		filterProperties.put("osgi.http.whiteboard.context.select", "(osgi.http.whiteboard.context.httpservice=*)"); //$NON-NLS-1$ //$NON-NLS-2$
		context.registerService(Filter.class, new PrototypeServiceFactory<Filter>() {
			// one filter for each context of the HTTP service (Equinox takes an instance in one context only)
			public Filter getService(Bundle bundle, ServiceRegistration<Filter> registration) {
				return new ContextPathFilter();
			}
			public void ungetService(Bundle bundle, ServiceRegistration<Filter> registration, Filter filter) {
			}
		}, filterProperties);
		// Registered last, once the trackers exist, because the delegate's canHandleRequest and
		// disableHttpMethodCheck read servletTracker and resourceTracker.
		OSGIService.registerHttpServiceServletDelegate(new HttpServiceBridge());
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Removed first, so the server stops routing requests to the bridge before the trackers it
		// queries are stopped.
		OSGIService.unregisterHttpServiceServletDelegate();
		webAppTracker.stop();
		resourceTracker.stop();
		servletTracker.stop();
		plugin = null;
	}

	public void registerServletHttpService(String alias, Servlet servlet, Dictionary<?,?> initparams, HttpContext context) throws ServletException, NamespaceException {
		getHttpService().registerServlet(alias, servlet, initparams, context);
		// The HTTP service registration comes first. If it throws, for example a
		// NamespaceException for an alias already in use, the tracker never records the alias.
		servletTracker.addServlet(alias, initparams);
	}

	public void registerResourcesHttpService(String alias, String name, HttpContext context) throws NamespaceException {
		getHttpService().registerResources(alias, name, context);
		resourceTracker.addResource(alias);
	}

	public void unregisterHttpService(String alias) {
		getHttpService().unregister(alias);
	}

	// The HTTP service that the bridge delegate brought up, got once while it stays registered
	private synchronized HttpService getHttpService() {
		// Comparing against the cached reference means context.getService is called only when the
		// reference changes, not on every register call.
		ServiceReference<HttpService> reference = context.getServiceReference(HttpService.class);
		if(!reference.equals(httpServiceReference)) {
			httpServiceReference = reference;
			httpService = context.getService(reference);
		}
		return httpService;
	}

	/**
	 * Gives the servlets of the HTTP service the context path of the request that the bridge delegate was
	 * given (the module's, e.g. /mail/jdoe.nsf) before Equinox's own, which it sets once for all requests.
	 */
	private static class ContextPathFilter implements Filter {

		@Override
		public void init(FilterConfig config) {
		}

		@Override
		public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
			// The incoming request must be an HttpServletRequestWrapper around an
			// HttpServletRequest. The inner request's context path is read once, before the
			// request is wrapped again for the chain.
			final String contextPath = ((HttpServletRequest)((HttpServletRequestWrapper)request).getRequest()).getContextPath();
			chain.doFilter(new HttpServletRequestWrapper((HttpServletRequest)request) {
				@Override
				public String getContextPath() {
					// With a captured /mail/jdoe.nsf and a super value of /app, this returns
					// /mail/jdoe.nsf/app. getRequestURI gets the same prefix, so the URI still
					// begins with the context path.
					return contextPath + super.getContextPath();
				}
				@Override
				public String getRequestURI() {
					return contextPath + super.getRequestURI();
				}
			}, response);
		}

		@Override
		public void destroy() {
		}
	}

	/**
	 * Equinox's HTTP service servlet, taking the requests whose path the HTTP registry trackers know.
	 */
	private class HttpServiceBridge extends HttpServiceServlet implements IXSPOSGIConnector {

		private static final long serialVersionUID = 1L;

		@Override
		public boolean canHandleRequest(String contextPath, String path) {
			// Both trackers are asked with a null context path, so the match depends on the path
			// alone and the contextPath argument is not consulted.
			return servletTracker.canHandleRequest(null, path) || resourceTracker.canHandleRequest(null, path);
		}

		@Override
		public boolean disableHttpMethodCheck(String contextPath, String path, int method) {
			// Returns true when either tracker turns off the method check for this path and
			// method.
			return servletTracker.disableHttpMethodCheck(null, path, method) || resourceTracker.disableHttpMethodCheck(null, path, method);
		}

		@Override
		public void doService(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			// Passes the request to HttpServiceServlet.service, which dispatches it to what is
			// registered on the HTTP service for the path.
			service(request, response);
		}
	}
}
