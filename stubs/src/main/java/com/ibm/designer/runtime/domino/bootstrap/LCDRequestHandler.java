// Stand-in for the XPages runtime adapter (LCD): hands the host's requests to the services.
package com.ibm.designer.runtime.domino.bootstrap;

import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.adapter.servlet.LCDAdapterHttpServletRequest;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.io.IOException;

import javax.servlet.ServletException;

public class LCDRequestHandler {

	private LCDEnvironment environment;

	public void initialize() {
		environment = new LCDEnvironment();
	}

	public void destroy() {
		environment.destroy();
		environment = null;
	}

	/**
	 * Runs a named service of the LCD: "NotesInit" starts the services (once), "NotesTerm" ends them.
	 */
	public Object execService(String name, Object param) {
		if("NotesInit".equals(name) && environment==null) {
			initialize();
		} else if("NotesTerm".equals(name) && environment!=null) {
			destroy();
		}
		return null;
	}

	public boolean isXspUrl(String uri, boolean check) {
		for(HttpService s : environment.getServices()) {
			if(s.isXspUrl(uri, check)) {
				return true;
			}
		}
		return false;
	}

	public boolean disableHttpMethodCheck(String uri, int method) {
		for(HttpService s : environment.getServices()) {
			if(s.disableHttpMethodCheck(uri, method)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hands the request, as a servlet request, to the first service that takes it.
	 */
	public void service(RequestContext context, HttpSessionAdapter httpSession, HttpServletRequestAdapter httpRequest,
			HttpServletResponseAdapter httpResponse) throws ServletException, IOException {
		HttpServletRequestAdapter request = (HttpServletRequestAdapter)LCDAdapterHttpServletRequest.wrap(httpRequest);
		for(HttpService s : environment.getServices()) {
			if(s.doService(context.getContextPath(), context.getPath(), httpSession, request, httpResponse)) {
				return;
			}
		}
		throw new PageNotFoundException(context.getContextPath()+context.getPath());
	}
}
