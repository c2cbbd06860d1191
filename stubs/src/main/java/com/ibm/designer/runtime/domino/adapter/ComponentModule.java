// Stand-in for the XPages runtime adapter (LCD): a module of a service, whose servlets answer
// the requests that the service hands it.
package com.ibm.designer.runtime.domino.adapter;

import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public abstract class ComponentModule {

	private final String moduleName;

	// (the flag is not used by this stand-in)
	protected ComponentModule(LCDEnvironment env, HttpService service, String moduleName, boolean flag) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void initModule() {
		doInitModule();
	}

	public void destroyModule() {
		doDestroyModule();
	}

	protected abstract void doInitModule();

	protected abstract void doDestroyModule();

	public abstract ClassLoader getModuleClassLoader();

	public abstract ServletMatch getServlet(String path) throws ServletException;

	/**
	 * Loads the servlet class from the module's class loader and initializes the servlet
	 * (the module has no servlet context in this stand-in).
	 */
	protected Servlet createServlet(String className, final String servletName, Map<String,String> params) throws ServletException {
		final Map<String,String> initParams = params!=null ? params : Collections.<String,String>emptyMap();
		try {
			Servlet servlet = (Servlet)getModuleClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
			servlet.init(new ServletConfig() {
				public String getServletName() {
					return servletName;
				}
				public ServletContext getServletContext() {
					return null;
				}
				public String getInitParameter(String name) {
					return initParams.get(name);
				}
				public Enumeration<String> getInitParameterNames() {
					return Collections.enumeration(initParams.keySet());
				}
			});
			return servlet;
		} catch(ReflectiveOperationException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * Runs the servlet that answers the path, with the module's context path and the servlet's paths.
	 */
	public void doService(final String contextPath, String path, HttpSessionAdapter httpSession,
			HttpServletRequestAdapter httpRequest, HttpServletResponseAdapter httpResponse) throws ServletException, IOException {
		final ServletMatch match = getServlet(path);
		if(match==null) {
			throw new PageNotFoundException(path);
		}
		HttpServletRequest request = new HttpServletRequestWrapper(com.ibm.designer.runtime.domino.adapter.servlet.LCDAdapterHttpServletRequest.wrap(httpRequest)) {
			public String getContextPath() {
				return contextPath;
			}
			public String getServletPath() {
				return match.getServletPath();
			}
			public String getPathInfo() {
				return match.getPathInfo();
			}
		};
		match.getServlet().service(request, (ServletResponse)httpResponse);
	}
}
