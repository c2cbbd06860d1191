// Stand-in for the XPages runtime adapter (LCD): a module of a service, whose servlets answer
// the requests that the service hands it. A module keeps its own sessions (one per host session)
// and attributes; it expires when it has not been accessed for its application timeout.
package com.ibm.designer.runtime.domino.adapter;

import com.ibm.designer.runtime.domino.adapter.servlet.LCDAdapterHttpSession;
import com.ibm.designer.runtime.domino.adapter.util.PageNotFoundException;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

public abstract class ComponentModule {

	/**
	 * Thrown while serving when the module must be destroyed and loaded again.
	 */
	public static class RestartModuleSignal extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	private final String moduleName;
	private final Map<String,Object> attributes = new ConcurrentHashMap<String,Object>();
	private final Map<String,LCDAdapterHttpSession> sessions = new HashMap<String,LCDAdapterHttpSession>();
	private volatile long lastModuleAccess = System.currentTimeMillis();
	private long lastRefresh = lastModuleAccess;
	private long applicationTimeoutMs = 30*60*1000L;
	private int sessionTimeout = 30*60;
	private boolean destroyed;

	// (the flag is not used by this stand-in)
	protected ComponentModule(LCDEnvironment env, HttpService service, String moduleName, boolean flag) {
		this.moduleName = moduleName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void initModule() {
		doInitModule();
		lastRefresh = System.currentTimeMillis();
	}

	public void destroyModule() {
		destroyed = true;
		synchronized(sessions) {
			sessions.clear();
		}
		doDestroyModule();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	protected abstract void doInitModule();

	protected abstract void doDestroyModule();

	public abstract ClassLoader getModuleClassLoader();

	public abstract ServletMatch getServlet(String path) throws ServletException;

	/**
	 * True when the module's content changed since it was loaded.
	 */
	public boolean shouldRefresh() {
		return false;
	}

	/**
	 * Takes the changes in; false when the module must be restarted instead.
	 */
	public boolean refresh() {
		return true;
	}

	public boolean exists() {
		return true;
	}

	public InputStream getResourceAsStream(String path) {
		return null;
	}

	public boolean getResourceAsStream(OutputStream out, String path) {
		return false;
	}

	public Set<String> getResourcePaths(String path) {
		return Collections.emptySet();
	}

	public URL getResource(String path) throws MalformedURLException {
		return null;
	}

	public Map<String,Object> getAttributes() {
		return attributes;
	}

	public Map<String,LCDAdapterHttpSession> getSessions() {
		return sessions;
	}

	public HttpSession getSession(String id) {
		synchronized(sessions) {
			return sessions.get(id);
		}
	}

	public void removeSession(String id) {
		synchronized(sessions) {
			sessions.remove(id);
		}
	}

	public int getSessionCount() {
		synchronized(sessions) {
			return sessions.size();
		}
	}

	public long getLastModuleAccess() {
		return lastModuleAccess;
	}

	public void updateLastModuleAccess() {
		lastModuleAccess = System.currentTimeMillis();
	}

	public long getLastRefresh() {
		return lastRefresh;
	}

	// 0: the module never expires
	public long getApplicationTimeoutMs() {
		return applicationTimeoutMs;
	}

	public void setApplicationTimeoutMs(long applicationTimeoutMs) {
		this.applicationTimeoutMs = applicationTimeoutMs;
	}

	protected void setSessionTimeout(int seconds) {
		this.sessionTimeout = seconds;
	}

	public boolean isExpired(long now) {
		return applicationTimeoutMs>0 && now-lastModuleAccess>applicationTimeoutMs;
	}

	/**
	 * Drops the sessions that were not accessed within their timeout.
	 */
	public void checkTimeout(long now) {
		synchronized(sessions) {
			for(Iterator<LCDAdapterHttpSession> it=sessions.values().iterator(); it.hasNext(); ) {
				LCDAdapterHttpSession s = it.next();
				if(now-s.getLastAccessedTime()>s.getMaxInactiveInterval()*1000L) {
					it.remove();
				}
			}
		}
	}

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
	 * Runs the servlet that answers the path, with the module's context path, the servlet's paths
	 * and the module's session for the host session. A changed module is refreshed or restarted first.
	 */
	public void doService(final String contextPath, String path, HttpSessionAdapter httpSession,
			HttpServletRequestAdapter httpRequest, HttpServletResponseAdapter httpResponse) throws ServletException, IOException {
		updateLastModuleAccess();
		if(shouldRefresh()) {
			if(!refresh()) {
				throw new RestartModuleSignal();
			}
			lastRefresh = System.currentTimeMillis();
		}
		final ServletMatch match = getServlet(path);
		if(match==null) {
			throw new PageNotFoundException(path);
		}
		final String sessionId = httpSession.getId();
		HttpServletRequest request = new HttpServletRequestWrapper((HttpServletRequest)httpRequest) {
			public String getContextPath() {
				return contextPath;
			}
			public String getServletPath() {
				return match.getServletPath();
			}
			public String getPathInfo() {
				return match.getPathInfo();
			}
			public HttpSession getSession() {
				return getSession(true);
			}
			public HttpSession getSession(boolean create) {
				synchronized(sessions) {
					LCDAdapterHttpSession s = sessions.get(sessionId);
					if(s==null && create) {
						s = new LCDAdapterHttpSession(sessionId, sessionTimeout);
						sessions.put(sessionId, s);
					}
					return s!=null ? s.access() : null;
				}
			}
		};
		match.getServlet().service(request, (ServletResponse)httpResponse);
	}
}
