/*
 * Serves OSGi servlet requests through the adapter's component module: getServlet hands every path
 * to the HTTP service bridge delegate fetched from OSGIService, and doService binds a NotesContext
 * for the module's database to the thread around the inherited dispatch. Classes load through the
 * OSGi framework's context class loader. The servlet config and the lazily built servlet context
 * are fixed, and their attributes live in one concurrent map shared by all requests to the module.
 */
package com.ibm.domino.xsp.adapter.osgi;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.ServletMatch;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.domino.xsp.adapter.AdapterLogger;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * The module of the OSGi servlets, for the server (no database) or for one database: its servlet is the
 * HTTP service bridge delegate that the core bundle registered, run with the request's {@link NotesContext}.
 */
public class OSGIModule extends ComponentModule {

	private static final String SERVLET_NAME = "osgi"; //$NON-NLS-1$

	private final String dbName;
	private final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();
	private ServletContext servletContext;

	public OSGIModule(LCDEnvironment env, OSGIService service, String dbName) {
		// The third argument is "osgi" for the server's module, where dbName is null, and the
		// database name otherwise.
		super(env, service, dbName==null ? SERVLET_NAME : dbName, false);
		this.dbName = dbName;
	}

	@Override
	protected void doInitModule() {
	}

	@Override
	protected void doDestroyModule() {
	}

	@Override
	public ClassLoader getModuleClassLoader() {
		return OSGIService.getOsgiFrameworkContextClassLoader();
	}

	@Override
	public ServletMatch getServlet(String path) throws ServletException {
		// The delegate is fetched on each call, so a delegate registered later is picked up; while
		// none is registered, no servlet matches and null is returned.
		HttpServlet delegate = OSGIService.getHttpServiceBridgeDelegate();
		return delegate==null ? null : new ServletMatch(delegate, "", path); //$NON-NLS-1$
	}

	@Override
	public void doService(String contextPath, String path, HttpSessionAdapter httpSession,
			HttpServletRequestAdapter httpRequest, HttpServletResponseAdapter httpResponse) throws ServletException, IOException {
		// The context is bound before dispatch so that code run by the servlet on this thread can
		// find it; the finally removes it even when the servlet throws, so a reused thread does
		// not keep this request's session.
		NotesContext.initThread(new NotesContext(dbName, (HttpServletRequest)httpRequest));
		try {
			super.doService(contextPath, path, httpSession, httpRequest, httpResponse);
		} finally {
			NotesContext.termThread();
		}
	}

	public ServletConfig getServletConfig() {
		return new ServletConfig() {
			public String getServletName() {
				return SERVLET_NAME;
			}
			public ServletContext getServletContext() {
				return OSGIModule.this.getServletContext();
			}
			public String getInitParameter(String name) {
				return null;
			}
			public Enumeration<String> getInitParameterNames() {
				return Collections.emptyEnumeration();
			}
		};
	}

	/**
	 * The servlet context of the module: attributes, MIME types and the log; no resources, no init parameters.
	 */
	public synchronized ServletContext getServletContext() {
		if(servletContext==null) {
			// Built once under the method's lock and reused; a dynamic proxy answers the
			// ServletContext methods by their name.
			servletContext = (ServletContext)Proxy.newProxyInstance(ServletContext.class.getClassLoader(), new Class<?>[] { ServletContext.class }, (proxy, method, args) -> {
				switch(method.getName()) {
				case "getAttribute": return attributes.get(args[0]); //$NON-NLS-1$
				// With a null value the case falls through to removeAttribute and deletes the
				// name, which also keeps nulls out of the ConcurrentHashMap.
				case "setAttribute": if(args[1]!=null) { attributes.put((String)args[0], args[1]); return null; } //$NON-NLS-1$
				case "removeAttribute": attributes.remove(args[0]); return null; //$NON-NLS-1$
				case "getAttributeNames": return Collections.enumeration(attributes.keySet()); //$NON-NLS-1$
				case "getInitParameterNames": return Collections.emptyEnumeration(); //$NON-NLS-1$
				case "getContextPath": return ""; //$NON-NLS-1$ //$NON-NLS-2$
				case "getServletContextName": return getModuleName(); //$NON-NLS-1$
				// The type is guessed from the name's extension, e.g. "a.html" gives "text/html";
				// an unknown extension gives null.
				case "getMimeType": return URLConnection.guessContentTypeFromName((String)args[0]); //$NON-NLS-1$
				// Reports Servlet API 3.1.
				case "getMajorVersion": case "getEffectiveMajorVersion": return 3; //$NON-NLS-1$ //$NON-NLS-2$
				case "getMinorVersion": case "getEffectiveMinorVersion": return 1; //$NON-NLS-1$ //$NON-NLS-2$
				case "log": //$NON-NLS-1$
					// Messages reach the OSGI logger only when its debug tracing is on, and a
					// Throwable second argument is passed as the cause.
					if(AdapterLogger.OSGI.isTraceDebugEnabled()) {
						AdapterLogger.OSGI.traceDebugp(this, "log", args.length>1 && args[1] instanceof Throwable ? (Throwable)args[1] : null, String.valueOf(args[0])); //$NON-NLS-1$
					}
					return null;
				// Identity is used for hash and equality, since the handler holds no state to
				// compare.
				case "hashCode": return System.identityHashCode(proxy); //$NON-NLS-1$
				case "equals": return proxy==args[0]; //$NON-NLS-1$
				case "toString": return getModuleName(); //$NON-NLS-1$
				}
				// Any other method answers false if it returns boolean and null otherwise, so
				// getResource and similar lookups find nothing.
				return method.getReturnType()==boolean.class ? Boolean.FALSE : null;
			});
		}
		return servletContext;
	}
}
