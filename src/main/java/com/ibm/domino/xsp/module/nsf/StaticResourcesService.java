package com.ibm.domino.xsp.module.nsf;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.io.IOException;
import java.util.List;

import javax.servlet.ServletException;

public class StaticResourcesService extends HttpService {

	private static final String SERVLET_XSPRESOURCES_CLASS = "com.ibm.xsp.webapp.DesignerGlobalResourceServlet";
	private static final String SERVLET_XSPRESOURCES_SERVLET_NAME = "Designer Global Resource Servlet";
	
	private StaticResourcesModule xspResourceModule;

	public StaticResourcesService(LCDEnvironment lcd) {
		super(lcd);
		// One resources module per service, created and initialized before the service can receive
		// requests.
		this.xspResourceModule = new StaticResourcesModule(lcd, this, "XSP Resources", SERVLET_XSPRESOURCES_CLASS, SERVLET_XSPRESOURCES_SERVLET_NAME);
		this.xspResourceModule.initModule();
	}

	@Override
	public void getModules(List<ComponentModule> modules) {
		// Always contributes exactly this one module.
		modules.add(xspResourceModule);
	}

	/**
	 * Service entry point of the lifecycle manager
	 * @param contextPath context path
	 * @param pagePath page
	 * @param session session
	 * @param request request
	 * @param response response
	 * @throws IOException
	 * @throws ServletException
	 */
	@Override
	public boolean doService(String contextPath, String pagePath, HttpSessionAdapter session, HttpServletRequestAdapter request, HttpServletResponseAdapter response) throws ServletException, IOException {
        // true means the module served the request. false lets the pipeline try other services.
        ComponentModule	m = getResourcesModule(pagePath);
        if(m!=null) {        	
    		// Delegate to the module
    		m.doService(contextPath, pagePath, session, request, response);
			return true;
        }
        
		// The path does not start with one of the reserved keywords. Continue the pipeline
		return false;
	}

	
	/**
	 * Get the Domino module associated with one of the reserved url prefix.
	 * <p>If no mapping is specified, returns null.</p> 
	 * @param pathInfo url
	 * @return Domino module 
	 */
	private ComponentModule getResourcesModule(String pathInfo) throws ServletException {
		// Matches "/.ibmxspres" exactly or anything under "/.ibmxspres/". "/.ibmxspresX" does not
		// match.
		if(!pathInfo.equals("/.ibmxspres")) {
			if(!pathInfo.startsWith("/.ibmxspres/")) {
				return null;
			}
		}
		return xspResourceModule;
	}

}
