// Stand-in for the XPages runtime adapter (LCD): a service that may take the requests of the server.
package com.ibm.designer.runtime.domino.adapter;

import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;

public abstract class HttpService {

	private final LCDEnvironment environment;

	protected HttpService(LCDEnvironment environment) {
		this.environment = environment;
	}

	public LCDEnvironment getEnvironment() {
		return environment;
	}

	/**
	 * Runs the request and returns true when this service takes it.
	 */
	public abstract boolean doService(String contextPath, String path, HttpSessionAdapter httpSession,
			HttpServletRequestAdapter httpRequest, HttpServletResponseAdapter httpResponse) throws ServletException, IOException;

	public abstract void getModules(List<ComponentModule> modules);

	/**
	 * The environment hands the requests to its services by ascending priority.
	 */
	public int getPriority() {
		return 0;
	}

	public ClassLoader getServiceClassLoader() {
		return getClass().getClassLoader();
	}

	/**
	 * The module that serves the path, or null.
	 */
	public ComponentModule getComponentModule(String path) throws ServletException {
		return null;
	}

	/**
	 * Called now and then by the environment with the current time (ms), to drop what timed out.
	 */
	public void checkTimeout(long timeout) {
	}

	public int getDebugModuleCount() {
		List<ComponentModule> modules = new ArrayList<ComponentModule>();
		getModules(modules);
		return modules.size();
	}

	public int getDebugSessionCount() {
		return 0;
	}

	public boolean isXspUrl(String path, boolean withWarnings) {
		return false;
	}

	public boolean disableHttpMethodCheck(String url, int method) {
		return false;
	}

	/**
	 * Runs a console command; null when this service does not take it.
	 */
	public Object tellCommand(String cmd) {
		return null;
	}

	public void destroyService() {
		List<ComponentModule> modules = new ArrayList<ComponentModule>();
		getModules(modules);
		for(ComponentModule m : modules) {
			m.destroyModule();
		}
	}
}
