package com.ibm.domino.xsp.adapter.osgi.webContainer;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.ServletMatch;
import com.ibm.domino.xsp.adapter.osgi.IXSPOSGIConnector;
import com.ibm.domino.xsp.adapter.osgi.OSGIService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The module of the web applications of the OSGi web container, for the server or for one database:
 * its servlet hands each request to the web application bridge delegate.
 */
public class OSGIWebContainerModule extends ComponentModule {

	/**
	 * One stateless servlet serves every path. The delegate is looked up on each request and must
	 * implement IXSPOSGIConnector, or the cast fails.
	 */
	private final HttpServlet servlet = new HttpServlet() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			((IXSPOSGIConnector)OSGIService.getWebAppBridgeDelegateInstance()).doService(request, response);
		}
	};

	public OSGIWebContainerModule(LCDEnvironment env, OSGIService service, String dbName, boolean flag) {
		// A null database name means the server-wide module, named "webcontainer".
		super(env, service, dbName==null ? "webcontainer" : dbName, flag); //$NON-NLS-1$
	}

	@Override
	protected void doInitModule() {
	}

	@Override
	protected void doDestroyModule() {
	}

	@Override
	public ClassLoader getModuleClassLoader() {
		// Classes load through the OSGi framework context loader, not a loader of the module's
		// own.
		return OSGIService.getOsgiFrameworkContextClassLoader();
	}

	@Override
	public ServletMatch getServlet(String path) {
		// Every path maps to the same forwarding servlet.
		return new ServletMatch(servlet, "", path); //$NON-NLS-1$
	}
}
