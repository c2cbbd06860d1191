/*
 * Routes LCD HTTP requests to OSGi-backed component modules. parseRequest splits a URL at a ".nsf"
 * segment into a context path and a path. It then picks an OSGIModule for "/osgi" paths or URLs
 * the registered servlet delegate accepts, or an OSGIWebContainerModule for URLs the web-app
 * bridge delegate accepts, creating and caching one module per database name. The framework class
 * loader and system bundle context are static and must be set before construction, and bundles are
 * reached by reflection. Every request entry point first calls startPluginsIfNecessary, and
 * tellCommand sends console commands to a DominoOsgiConsole and can copy the output to a file.
 */
package com.ibm.domino.xsp.adapter.osgi;

import com.ibm.designer.runtime.domino.adapter.ComponentModule;
import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletRequestAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpServletResponseAdapter;
import com.ibm.designer.runtime.domino.bootstrap.adapter.HttpSessionAdapter;
import com.ibm.designer.runtime.domino.bootstrap.util.StreamUtil;
import com.ibm.designer.runtime.domino.bootstrap.util.StringUtil;
import com.ibm.domino.xsp.adapter.AdapterLogger;
import com.ibm.domino.xsp.adapter.osgi.webContainer.OSGIWebContainerModule;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public class OSGIService extends HttpService {
	
	
    /**
     * Bit values compared against the int a bundle's getState returns; startBundle masks the state
     * with ACTIVE, so only that bit decides whether start is called.
     */
    public static final int UNINSTALLED = 0x00000001;

    /**
     * The bundle is installed but not yet resolved.
     * 
     * 	   A bundle is in the INSTALLED state when it has been installed in the OSGi framework but is not or
     * cannot be resolved.
     *  <p>
     * This state is visible if the OSGi framework could not resolve the bundle for some reason. Frequently,
     * this is because the environment does not contain a required class. You can query a Bundle for the
     * reasons why the Framework could not resolve it.
     * 
     */
    public static final int INSTALLED = 0x00000002;

    /**
     * The bundle is resolved and is able to be started.
     * 
     * A bundle is in the RESOLVED state when the OSGi framework has successfully resolved the bundle's class
     * loading constraints, Java classes, native code dependencies, and Require-Bundle dependencies and can be
     * started.
     * 
     */
    public static final int RESOLVED = 0x00000004;

    /**
     * The bundle is in the process of starting.
     * 
     * A bundle is in the STARTING state when its BundleActivator.start method is in the process of executing. 
     * This state is only visible while the BundleActivator.start method has not yet returned. 
     * When the bundle has a lazy activation policy, 
     * the bundle may remain in the STARTING state indefinitely until the bundle is started. 
     */
    public static final int STARTING = 0x00000008;

    /**
     * The bundle is in the process of stopping.
     * 
     * A bundle is in the STOPPING state when its BundleActivator.stop method is in the process of executing.
     * This state is only visible while the BundleActivator.stop method has not yet returned.
     */
    public static final int STOPPING = 0x00000010;

    /**
     * The bundle is now running.
     * 
     * A bundle is in the ACTIVE state when it has been successfully started and activated.
     */
    public static final int ACTIVE = 0x00000020;
	
	
	/**
	 * Server-wide module used when the URL has no database name; also stored in osgiModules under
	 * the empty key.
	 */
	private OSGIModule osgiModule;
	/**
	 * Server-wide web-container module used by parseRequest when the web-app bridge accepts a URL
	 * that has no database name.
	 */
	private OSGIWebContainerModule webContainerModule;
	/**
	 * Path prefix that sends a request to the OSGI modules; parseRequest moves it from the path
	 * into the context path.
	 */
	private final String matchPath = "/osgi"; //$NON-NLS-1$

    
    /**
     * Keyed by database name such as "apps/db.nsf", with "" for the server module; parseRequest
     * adds entries on first use and nothing here removes them, so getModules reports every
     * database seen so far.
     */
    private Map<String,OSGIModule> osgiModules =
		new ConcurrentHashMap<String,OSGIModule>();
    
    /**
     * Same keying as osgiModules, but for web-container modules chosen through the web-app bridge
     * delegate.
     */
    private Map<String,OSGIWebContainerModule> osgiWebContainerModules =
		new ConcurrentHashMap<String,OSGIWebContainerModule>();
    
	
	/**
	 * Most recently constructed service; the static delegate methods act on it and do nothing
	 * while it is null.
	 */
	private static OSGIService instance;
	/**
	 * Set once through setOSGIFrameworkClassLoader; the constructor refuses to run while this or
	 * the bundle context is null.
	 */
	private static ClassLoader osgiFrameworkContextClassLoader;
	/**
	 * System bundle context held as a plain Object and used only through reflection; it is also
	 * the lock that serializes bundle starts.
	 */
	private static Object osgiSystemBundleContext;	
	/**
	 * Static and not tied to an instance, so it survives a service being replaced.
	 */
	private static Object webAppBridgeDelegateInstance;
    /**
     * Created by each constructor and used by tellCommand; before any construction tellCommand
     * fails inside its try block and returns null.
     */
    private static DominoOsgiConsole fconsole;

	
	/**
	 * While this is null, every request entry point retries starting the HTTP bundles.
	 */
	private HttpServlet httpServiceBridgeDelegateInstance;

	public OSGIService(LCDEnvironment env) {
		super(env);
		
		// locate the current instance and set it to null here,
		// so the setInstance() call below won't complain
		HttpServlet oldProxyInstance = null;
		// Clearing the static instance first lets setInstance accept the new object, and keeping
		// the old delegate lets a registration made against the previous service carry over.
		if(instance != null) {
			oldProxyInstance = instance.httpServiceBridgeDelegateInstance;
			instance = null;
		}
		
		// set 'this' as the current instance
		setInstance(this);		
		
		// preserve and restore any Servlet Delegate from the old instance
		if(oldProxyInstance != null)
			instance.httpServiceBridgeDelegateInstance = oldProxyInstance;
		
		
		// Checked after the instance swap, so both static setters must have run before any
		// OSGIService is built.
		if(osgiFrameworkContextClassLoader == null || osgiSystemBundleContext == null)
			throw new IllegalStateException("OSGI Framework was not launched");
		
        // Registering the server modules under "" makes getModules report them alongside the
        // per-database modules that parseRequest adds later.
        this.osgiModules.put("", this.osgiModule = new OSGIModule(env,this,null)); //$NON-NLS-1$
        this.osgiWebContainerModules.put("", this.webContainerModule = new OSGIWebContainerModule(env,this,null,false)); //$NON-NLS-1$
		
        // start the plugins if startup extension points exist
        if(hasStartupExtensionPoints())
        	startPluginsIfNecessary();
        
        
        // now create the Domino OSGi Console
        fconsole = new DominoOsgiConsole(osgiSystemBundleContext);
        
	}
	
	/**
	 * Returns true only when the extension point exists and has at least one extension; any
	 * Throwable raised while querying the registry is printed and treated as false.
	 */
	private boolean hasStartupExtensionPoints() {
		IExtensionPoint startupExtPoint;
		try {
			startupExtPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.domino.osgi.core.startup");
			if(startupExtPoint == null)
				return false;
			IExtension[] extensions = startupExtPoint.getExtensions();
			if(extensions.length > 0)
				return true;
			else
				return false;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		
	}

	@Override
	public void destroyService() {
		super.destroyService();
	}

	/**
	 * A non-null value is rejected while one is already set, but null is always accepted, which is
	 * how the constructor clears the old instance.
	 */
	private synchronized void setInstance(OSGIService instance) {
		if(OSGIService.instance != null && instance != null)
			throw new IllegalStateException("instance already set");
		OSGIService.instance = instance;
	}

	
	/**
	 * Reads the bundle state reflectively and calls start() only when the ACTIVE bit is clear, so
	 * a bundle in STARTING, for example one with lazy activation, gets start() called again.
	 * Reflection failures and exceptions from start() go to the caller.
	 */
	private void startBundle(Object bundle) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		// if already active, bail out
		if((((Integer) bundle.getClass().getMethod("getState").invoke(bundle)) & ACTIVE) == ACTIVE) //$NON-NLS-1$
			return;
		
		// only start bundles not already started
		if((((Integer) bundle.getClass().getMethod("getState").invoke(bundle)) & ACTIVE) != ACTIVE) { //$NON-NLS-1$
			bundle.getClass().getMethod("start").invoke(bundle); //$NON-NLS-1$
		}		
	}
	
	
	
	/**
	 * A second non-null class loader throws; passing null resets the field so it can be set again.
	 */
	public static void setOSGIFrameworkClassLoader(ClassLoader classLoader) {
		if(osgiFrameworkContextClassLoader != null && classLoader != null)
			throw new IllegalStateException("OSGI Framework ClassLoader instance already set");
		osgiFrameworkContextClassLoader = classLoader;
		
	}
	
	/**
	 * Same once-only rule as the class loader: a second non-null context throws, and null clears
	 * it.
	 */
	public static void setOSGISystemBundleContext(Object bundleContext) {
		if(osgiSystemBundleContext != null && bundleContext != null)
			throw new IllegalStateException("OSGI System Bundle Context instance already set");
		osgiSystemBundleContext = bundleContext;
		
	}

	


	/**
	 * Adds every OSGI module first and then every web-container module, including per-database
	 * ones created so far.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void getModules(List<ComponentModule> modules) {
		modules.addAll(this.osgiModules.values());
		modules.addAll(this.osgiWebContainerModules.values());
	}
	
	
	/**
	 * Does nothing before a service exists, rejects null and rejects a second delegate. The
	 * servlet is initialized with the server module's config and stored only if init succeeds; a
	 * ServletException is logged and the delegate is dropped. Once stored, startPluginsIfNecessary
	 * stops starting bundles.
	 */
	public static synchronized void registerHttpServiceServletDelegate(HttpServlet httpServiceBridgeDelegateInstance) {
		
		if(instance == null) return;
		
		if(httpServiceBridgeDelegateInstance == null)
			throw new NullPointerException("cannot register a null servlet delegate");
		
		if(instance.httpServiceBridgeDelegateInstance != null)
			throw new IllegalStateException("A Servlet Proxy is already registered");
		
		try {
			httpServiceBridgeDelegateInstance.init(instance.osgiModule.getServletConfig());
		} catch (ServletException e) {
			instance.osgiModule.getServletContext().log("Error initializing servlet delegate", e);
			return;
		}
		
		instance.httpServiceBridgeDelegateInstance = httpServiceBridgeDelegateInstance;
	}
	
	
	/**
	 * Destroys the delegate before clearing it, so the next request again tries to start the HTTP
	 * bundles.
	 */
	public static synchronized void unregisterHttpServiceServletDelegate() {
		if(instance == null || instance.httpServiceBridgeDelegateInstance == null)
			return;
		
		instance.httpServiceBridgeDelegateInstance.destroy();
		instance.httpServiceBridgeDelegateInstance = null;
	}
	
	/**
	 * Null when no service exists or no delegate is registered.
	 */
	public static HttpServlet getHttpServiceBridgeDelegate() {
		return instance == null ? null : instance.httpServiceBridgeDelegateInstance;
	}
	
	/**
	 * Replacing a non-null delegate throws, but null clears it so another can be registered.
	 */
	public static synchronized void registerWebAppBridgeDelegate(Object webAppBridgeDelegateInstance) {
		
		if(OSGIService.webAppBridgeDelegateInstance != null && webAppBridgeDelegateInstance != null)
			throw new IllegalStateException("A WebApp Bridge Delegate is already registered");
		
		OSGIService.webAppBridgeDelegateInstance = webAppBridgeDelegateInstance;
		
	}
	
	public static Object getWebAppBridgeDelegateInstance() {
		return webAppBridgeDelegateInstance;
	}

	
	
	/**
	 * A null delegate means nothing was registered, so the request is not claimed.
	 */
	private boolean canHandleRequest(Object delegate, String contextPath, String path) {

		return delegate != null ? doCanHandleRequest(delegate, contextPath, path) : false;
	
	
	}
	
	/**
	 * Parses with an empty context path and asks only the servlet delegate. It returns false when
	 * no delegate is registered, when the delegate does not implement IXSPOSGIConnector, or when
	 * parsing throws ServletException.
	 */
	public boolean disableHttpMethodCheck(String url, int method){
		startPluginsIfNecessary();
		try {
        	RequestInfo requestInfo = new RequestInfo("", url); //$NON-NLS-1$
        	if(httpServiceBridgeDelegateInstance == null) return false;        	
        	return doDisableHttpMethodCheck(httpServiceBridgeDelegateInstance, requestInfo.contextPath, requestInfo.path, method);
		} catch (ServletException e) {
			if (AdapterLogger.OSGI.isTraceDebugEnabled()) {
				AdapterLogger.OSGI.traceDebugp(this, "disableHttpMethodCheck", e, "");  //$NON-NLS-1$  //$NON-NLS-2$
			}
			return false;
		}
		
	}
	
	private boolean doDisableHttpMethodCheck(Object delegate, String contextPath, String path, int method) {
		if( delegate instanceof IXSPOSGIConnector) {
			IXSPOSGIConnector connector = (IXSPOSGIConnector)delegate;
			return connector.disableHttpMethodCheck(contextPath, path, method);
		}
		return false;
	}

	// only delegates implementing IXSPOSGIConnector are asked
	private boolean doCanHandleRequest(Object delegate, String contextPath, String path) {
		if( delegate instanceof IXSPOSGIConnector) {
			IXSPOSGIConnector connector = (IXSPOSGIConnector)delegate;
			return connector.canHandleRequest(contextPath, path);
		}
		else
			return false;
		
	}


    /**
     * Splits a path after its first ".nsf" when that match ends the path or is followed by '/'.
     * For contextPath "" and path "/apps/db.nsf/osgi/x", ".nsf" is at 8, so index becomes 12,
     * dbName "apps/db.nsf", contextPath "/apps/db.nsf" and path "/osgi/x".
     */
    private class RequestInfo {
    	public String contextPath;
        public String path;
        public String dbName;
        public boolean bIsOSGISegment;
        public ComponentModule componentModule;
        
        public RequestInfo(String contextPath, String path) throws ServletException
        {
            this.contextPath = contextPath;
            this.path = path;

            // Only the first match is tried: in "/a.nsfx/b.nsf" the first ".nsf" is followed by
            // 'x', so no database name is extracted at all.
            int index = indexOfIgnoreCase(path,".nsf",0); //$NON-NLS-1$
            if( index >= 0 && index+4 < path.length() && path.charAt(index+4) != '/' ) {
                index = -1;
            }
            // Proxy URLs are never split into a database part, whether "/xsp/proxy" starts the
            // path alone or the combined context and path.
            if( index >= 0 && (path.startsWith("/xsp/proxy") ||  //$NON-NLS-1$
                               (contextPath+path).startsWith("/xsp/proxy")) ) { //$NON-NLS-1$
                index = -1;
            }
            if( index >= 0 ) {
                index += 4;
                dbName = (index >= path.length()) ? path.substring(1) : path.substring(1,index);
                // A name containing '=' is discarded, leaving the request at server level.
                if( dbName.indexOf('=') != -1 ) {
                    dbName = null;
                }
            }
            if( dbName != null ) {
                if( dbName.length() == 0 ) {
                    throw new ServletException(StringUtil.format(ResourceHandler.getString("OSGIService_EmptymodulenameinURLpathInfo0.1"), path)); //$NON-NLS-1$
                }
                if( index >= path.length() ) {
                    this.contextPath = contextPath;
                    this.path = ""; //$NON-NLS-1$
                } else {
                    this.contextPath = contextPath + path.substring(0,index);
                    // The database segment moves into the context path, so modules see paths
                    // relative to the database.
                    this.path = path.substring(index);
                }
            }
        }

    }
	
	/**
	 * With warnings, a match inside a database URL, where the context path ends in ".nsf", is
	 * still passed to the base class, and only server-level matches return true outright. A
	 * request no module claims goes to the base class only if it contains "/xsp/". Without
	 * warnings, the result is true exactly when parseRequest picks a module. Parse errors give
	 * false.
	 */
	@Override
	public boolean isXspUrl(String path, boolean withWarnings) {
		
		startPluginsIfNecessary();
		
		try {
			RequestInfo requestInfo = null;
			if(withWarnings) {
				requestInfo = parseRequest("", path);
				if(requestInfo == null || requestInfo.componentModule == null) {
		            // check for xsp requests
		            if( path.indexOf("/xsp/") >= 0 ) { //$NON-NLS-1$
		                  return super.isXspUrl(path, withWarnings);
		            }
				} else {
	                  if( requestInfo.contextPath != null && requestInfo.contextPath.toLowerCase().endsWith(".nsf") ) { //$NON-NLS-1$
	                      return super.isXspUrl(path, withWarnings);
	                  }
	                  return true;
	            }
	            
			} 
			if(requestInfo == null)
				requestInfo = parseRequest("", path);
			
			if(requestInfo != null && requestInfo.componentModule != null)
				return true;
			
			
			
		} catch (ServletException e) {
			if (AdapterLogger.OSGI.isTraceDebugEnabled()) {
				AdapterLogger.OSGI.traceDebugp(this, "isXspUrl", e, "");  //$NON-NLS-1$  //$NON-NLS-2$
			}
		}
        return false;
	}

	// gets called by the LCD for a matching URL request	
	@Override
	public boolean doService(String contextPath, String path,
			HttpSessionAdapter httpSession,
			HttpServletRequestAdapter httpRequest,
			HttpServletResponseAdapter httpResponse) throws ServletException,
			IOException {
		// Bundles are started before parsing because canHandleRequest depends on the servlet
		// delegate that those bundles may register.
		startPluginsIfNecessary();
		
		RequestInfo requestInfo = parseRequest(contextPath, path);
		
		if(requestInfo == null || requestInfo.componentModule == null) {
			return false;
		}
		
		// The module gets the rewritten paths; for "/apps/db.nsf/osgi/x" that is contextPath
		// "/apps/db.nsf/osgi" and path "/x".
		requestInfo.componentModule.doService(requestInfo.contextPath, requestInfo.path, httpSession, httpRequest, httpResponse);
		
		return true;
		
	}


	private RequestInfo parseRequest(String contextPath, String path) throws ServletException {
		RequestInfo requestInfo = new RequestInfo(contextPath,path);
		// A context of "/xsp" is folded back into the path: contextPath "/xsp" with path "/osgi/a"
		// becomes "" and "/xsp/osgi/a", which no longer starts with "/osgi".
		if( "/xsp".equalsIgnoreCase(requestInfo.contextPath) ) { //$NON-NLS-1$
		    requestInfo.path = requestInfo.contextPath + requestInfo.path;
		    requestInfo.contextPath = ""; //$NON-NLS-1$
		}
		// Matches "/osgi" and "/osgi/..." but not "/osgix".
		requestInfo.bIsOSGISegment = requestInfo.path.equals(matchPath) || requestInfo.path.startsWith(matchPath+"/"); //$NON-NLS-1$
		
		// The OSGI modules take priority: the web-app bridge is consulted only when neither the
		// "/osgi" prefix nor the servlet delegate claims the request.
		if( requestInfo.bIsOSGISegment || canHandleRequest(httpServiceBridgeDelegateInstance,requestInfo.contextPath,requestInfo.path) ) {
		    if( requestInfo.bIsOSGISegment ) {
		        // Example: contextPath "/apps/db.nsf" with path "/osgi/x" becomes
		        // "/apps/db.nsf/osgi" and "/x".
		        requestInfo.contextPath = requestInfo.contextPath + matchPath;
		        requestInfo.path = requestInfo.path.substring(matchPath.length());
		    }
		    if( requestInfo.dbName != null && requestInfo.dbName.length() != 0 ) {
		        // The lock makes get-then-put atomic, so two concurrent first requests for one
		        // database share a single module; the concurrent map alone would not prevent a
		        // duplicate.
		        synchronized(this.osgiModules) {
		            OSGIModule osgiModule = this.osgiModules.get(requestInfo.dbName);
		            if( osgiModule == null ) {
		                osgiModule = new OSGIModule(this.getEnvironment(),this,requestInfo.dbName);
		                this.osgiModules.put(requestInfo.dbName,osgiModule);
		            }
		            requestInfo.componentModule = osgiModule;
		        }
		    }
		    else {
		        // OSGI module for the server
		        requestInfo.componentModule = this.osgiModule;
		    }
		} else if(canHandleRequest(webAppBridgeDelegateInstance, requestInfo.contextPath, requestInfo.path)) {
			if(requestInfo.dbName != null && requestInfo.dbName.length() != 0) {
				synchronized(this.osgiWebContainerModules) {
					OSGIWebContainerModule osgiWebModule = this.osgiWebContainerModules.get(requestInfo.dbName);
					if(osgiWebModule == null) {
						// Per-database web-container modules are built with true, while the server
						// one in the constructor uses false.
						osgiWebModule = new OSGIWebContainerModule(getEnvironment(), this, requestInfo.dbName, true);
						osgiWebContainerModules.put(requestInfo.dbName, osgiWebModule);
					} 
					requestInfo.componentModule = osgiWebModule;
				}
			} else {
				requestInfo.componentModule = this.webContainerModule;
			}
		}
		
		// Returned even when no module was chosen; a null componentModule tells callers the
		// request is not handled here.
		return requestInfo;
	}
	
    // Search for "str" in "src", ignoring case, starting at offset "fromIndex".  If not
    // found, returns -1.
    private int indexOfIgnoreCase(String src, String str, int fromIndex) {
        int max = src.length();
        int strCount = str.length();
        int last = max-strCount;
        int i,j;
        // A start past the end gives -1, except that searching an empty string for an empty string
        // from 0 gives 0.
        if (fromIndex >= max)
            return (max == 0 && fromIndex == 0 && strCount == 0) ? 0 : -1;
        if (fromIndex < 0)
            fromIndex = 0;
        if( str.length() == 0 ) return fromIndex;

        // Scans for the lowercased first character, then compares the rest, with last bounding the
        // start positions. For src "/DB.NSF/x" and str ".nsf", '.' is found at 3, positions 4 to 6
        // match "nsf", and 3 is returned.
        char first = Character.toLowerCase(str.charAt(0));
        i = fromIndex;
        while( true ) {
            while( i <= last ) {
                if( Character.toLowerCase(src.charAt(i)) == first ) break;
                i++;
            }
            if( i > last ) return -1;
            j = 1;
            int start = i+1;
            int end = start + strCount - 1;
            while( start < end && Character.toLowerCase(src.charAt(start)) == Character.toLowerCase(str.charAt(j)) ) {
                start++;
                j++;
            }
            if( start == end ) return i;
            i++;
        }
    }


    public void startPluginsIfNecessary()
    {
        // Runs on every request until a servlet delegate registers, then becomes a no-op.
        if(getHttpServiceBridgeDelegate() == null) {
        	
        	checkOSGISystemBundleContext();
        	
	        // Locking on the shared bundle context keeps concurrent requests from starting the
	        // same bundles at once.
	        synchronized (OSGIService.osgiSystemBundleContext) {
	        	
		        startPlugin(new String[] {
		        		"com.ibm.domino.osgi.core",
		        		"org.eclipse.equinox.http.registry",
		        		"org.eclipse.equinox.http.servlet",
		        		});
	        }
        }
    }

	private void checkOSGISystemBundleContext() {
		if(osgiSystemBundleContext == null)
			throw new IllegalStateException("OSGI Framework was not launched properly");
	}


	
	/**
	 * Goes through every installed bundle in the order getBundles returns them, not in the order
	 * of pluginNames, and matches symbolic names without regard to case. A non-array result
	 * returns quietly. Any failure is printed and rethrown as IllegalStateException, so it escapes
	 * from doService, isXspUrl and the constructor.
	 */
	private void startPlugin(String[] pluginNames) {
		checkOSGISystemBundleContext();
		
		try {
			Object /* Bundle [] */ bundles = osgiSystemBundleContext.getClass().getMethod("getBundles", new Class [] {} ).invoke(osgiSystemBundleContext, new Object [] {} );
			if(bundles == null || !bundles.getClass().isArray())
				return;
			
			for (Object /* Bundle */ bundle : (Object []) bundles) {
				String symbolicName = (String) bundle.getClass().getMethod("getSymbolicName").invoke(bundle);
				for (String plugin : pluginNames) {
		            if(plugin.equalsIgnoreCase(symbolicName)) {
		            	startBundle(bundle);
		            	break;
		            }
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} 
		
	}

	public static ClassLoader getOsgiFrameworkContextClassLoader() {
		return osgiFrameworkContextClassLoader;
	}
	
	  /**
	   * Text after the last "-tellargs" becomes space-separated arguments. For "ss -tellargs file
	   * out.txt token X", args are [file, out.txt, token, X] and the command run is "ss". A
	   * command that begins with "-tellargs" is left whole, because index must be above 0. Output
	   * is returned as lines, or null on empty input, null output or any Throwable.
	   */
	  public Object tellCommand(String cmd) {
		  
		  if(cmd == null || cmd.length() == 0)
			  return null;
		  
		  int index = cmd.lastIndexOf("-tellargs"); //$NON-NLS-1$
		  ArrayList<String> args = null;
		  if( index > 0 ) {
			  String cmdParams = cmd.substring(index+"-tellargs".length()); //$NON-NLS-1$
			  java.util.StringTokenizer toks = new java.util.StringTokenizer(cmdParams," "); //$NON-NLS-1$
			  args = new ArrayList<String>();
			  while( toks.hasMoreTokens() ) {
				  args.add(toks.nextToken());
			  }
			  cmd = cmd.substring(0,index);
		  }
		  cmd = cmd.trim();

		  String response = null;
		  try {

			  response = fconsole.runOSGICommand(cmd);
			  
		      if (response==null){
		    	  return null;
		      }
		      processArgs(args,response);
		      return adaptMessageToServerConsole(response);
		
		  }
		  catch( Throwable e ) {
			  if (AdapterLogger.OSGI.isTraceDebugEnabled()) {
				  AdapterLogger.OSGI.traceDebugp(this, "tellCommand", e, "");  //$NON-NLS-1$  //$NON-NLS-2$
			  }
			  return null;
		  }
	  }
	  /**
	   * "file" or "-file" takes the next argument as the output path, and "token" or "-token"
	   * takes it as a first line to write; a later repeat overrides an earlier one, and a flag
	   * with no value after it is ignored. A relative path resolves under the Notes data
	   * directory's "domino/html".
	   */
	  private void processArgs(ArrayList<String> args, String response) {
		  if( args == null || response == null )
			  return;
		  
		  String out = null;
		  String headers = null;
		  for( int i=0; i < args.size(); i++ ) {
			  if( isArg("file", args.get(i)) ) { //$NON-NLS-1$
				  if( i+1 < args.size() ) {
					  out = args.get(++i);
				  }
			  }
			  else if( isArg("token",args.get(i)) ) { //$NON-NLS-1$
				  if( i+1 < args.size() ) {
					  headers = args.get(++i);
				  }
			  }
		  }
		  if( out != null ) {
			  File file = new File(out);
			  if( !file.isAbsolute() ) {
				  file = new File(BootstrapEnvironment.getInstance().getNotesDataDir(),"domino/html/"+out); //$NON-NLS-1$
			  }
			  copyResponseToFile(file,headers,response);
		  }
	  }
	  /**
	   * Matches the name with or without a leading dash, ignoring case.
	   */
	  private boolean isArg(String arg, String testArg) {
		  return (arg.equalsIgnoreCase(testArg) || ("-"+arg).equalsIgnoreCase(testArg)); //$NON-NLS-1$
	  }
	  /**
	   * Truncates any existing file and writes the optional header line and then the response in
	   * the platform default charset. Errors are logged, not thrown, and the stream is closed in
	   * finally.
	   */
	  private void copyResponseToFile(File file, String headers, String response) {
		  FileOutputStream out = null;
		  try {
			  out = new FileOutputStream(file);
			  if( headers != null ) {
				  StreamUtil.copyStream(new ByteArrayInputStream((headers+"\n").getBytes()), out); //$NON-NLS-1$
			  }
			  StreamUtil.copyStream(new ByteArrayInputStream(response.getBytes()), out);
		  } catch( Throwable e ) {
			  if (AdapterLogger.OSGI.isErrorEnabled()) {
				  AdapterLogger.OSGI.errorp(this, "copyResponseToFile", e, ResourceHandler.getString("OSGIService.Cannotwritetheanswertothefile0"), file);  //$NON-NLS-1$  //$NON-NLS-2$
			  }
		  } finally {
			  StreamUtil.close(out);
		  }
	  }

	  /**
	   * StringTokenizer treats CR and LF as delimiters and skips runs of them, so blank lines
	   * vanish: "a\r\n\r\nb" gives ["a", "b"].
	   */
	  private String[] adaptMessageToServerConsole(String response) {
		java.util.StringTokenizer toks = new java.util.StringTokenizer(response,"\r\n"); //$NON-NLS-1$
		ArrayList<String> lines = new ArrayList<String>();
		while( toks.hasMoreTokens() ) {
		    lines.add(toks.nextToken());
		}
		return lines.toArray(new String[0]);
	}

}
