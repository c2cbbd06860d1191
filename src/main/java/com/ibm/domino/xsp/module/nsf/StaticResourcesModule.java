/*
 * Serves a single servlet, named by class and name at construction, as a module with no resources
 * of its own. It never asks for refresh, always reports that it exists, answers every resource
 * lookup with null, false or an empty set, and loads classes through the loader of this class. The
 * servlet is created on the first getServlet call and destroyed with the module.
 */
package com.ibm.domino.xsp.module.nsf;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.ServletMatch;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Set;

import javax.servlet.Servlet;
import javax.servlet.ServletException;

public class StaticResourcesModule extends ComponentModule {

	private String servletClass;
	private String servletName;
	private Servlet servlet;

	public StaticResourcesModule(LCDEnvironment lcd, StaticResourcesService service, String modulePath, String servletClass, String servletName) {
		super(lcd, service, modulePath, false);
		this.servletClass = servletClass;
		this.servletName = servletName;
	}

	@Override
	public boolean shouldRefresh() {
		return false;
	}
	
	@Override
	public boolean refresh() {
		return true;
	}

	@Override
	protected void doInitModule() {
		// Do nothing
	}

	@Override
	protected void doDestroyModule() {
		if(servlet!=null) {
			servlet.destroy();
			servlet = null;
		}
	}
	
	@Override
	public ClassLoader getModuleClassLoader() {
		return getClass().getClassLoader();
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public InputStream getResourceAsStream(String path) {
		return null;
	}

	@Override
	public boolean getResourceAsStream(OutputStream out, String path) {
		return false;
	}

	@Override
	public Set<String> getResourcePaths(String path) {
		return Collections.emptySet();
	}

	@Override
	public URL getResource(String path) throws MalformedURLException {
		return null;
	}

	@Override
	public ServletMatch getServlet(String path) throws ServletException {
		if(servlet == null) {
			servlet = createServlet(servletClass, servletName, null);
		}
		// Splits at the first slash after the leading one: "/.ibmxspres/dojo/x.js" gives pos 11,
		// servlet path "/.ibmxspres" and path info "/dojo/x.js"; a path with no further slash is
		// kept whole with empty path info.
		int pos = path.indexOf('/',1);
		String servletPath = pos>=0 ? path.substring(0,pos) : path;
		String pathInfo = pos>=0 ? path.substring(pos) : "";
		return new ServletMatch(servlet,servletPath,pathInfo);
	}
}
