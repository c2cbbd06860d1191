/*
 * Sets up the Notes/Domino platform: it derives the program, data and resource directories from
 * the bootstrap environment, loads xsp.properties, installs the Domino Dojo libraries and, when
 * both debug settings are on, the JavaScript debugger. Afterwards it resolves global resource
 * paths to those directories and answers properties from xsp.properties before bootstrap and
 * inherited values. As the agent security manager extender it picks a restricted or unrestricted
 * security context from the thread's NotesContext and class loader, and denies every permission
 * while the context's current session is restricted.
 */
package com.ibm.domino.xsp.module.nsf.platform;

import com.ibm.commons.Platform;
import com.ibm.commons.log.LogMgr;
import com.ibm.commons.platform.WebAppServerPlatform;
import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.io.StreamUtil;
import com.ibm.designer.runtime.Application;
import com.ibm.designer.runtime.domino.bootstrap.BootstrapEnvironment;
import com.ibm.domino.xsp.module.nsf.ModuleClassLoader;
import com.ibm.domino.xsp.module.nsf.NSFComponentModule;
import com.ibm.domino.xsp.module.nsf.NotesContext;
import com.ibm.jscript.JSContext;
import com.ibm.xsp.application.DesignerApplicationEx;
import com.ibm.xsp.context.DojoLibrary;
import com.ibm.xsp.context.DojoLibraryFactory;
import com.ibm.xsp.designer.DesignerLogger;
import com.ibm.xsp.domino.DominoLogger;
import com.ibm.xsp.domino.ResourceHandler;
import com.ibm.xsp.domino.context.DominoDojo;
import com.ibm.xsp.model.domino.DominoUtils;

import java.io.File;
import java.io.InputStream;
import java.security.AccessControlException;
import java.security.AccessController;
import java.security.Permission;
import java.security.PrivilegedAction;
import java.util.Properties;

import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.notes.AgentSecurityContext;
import lotus.notes.AgentSecurityManagerExtender;

public abstract class AbstractNotesDominoPlatform extends WebAppServerPlatform implements AgentSecurityManagerExtender {

	public static final String DOMINO_ROOT_PREFIX = "domino";
	public static final String DOMINO_RESOURCE_ROOT = "/.ibmxspres/domino";
	
	/**
	 * Names of the environment settings read by isJavaDebugEnabled and isJavaScriptDebugEnabled;
	 * only the exact value 1, after trimming, turns each on.
	 */
	public static final String PROP_JAVADEBUG = "JavaEnableDebug";
    
	public static final String PROP_JAVASCRIPTDEBUG = "JavaScriptEnableDebug";
	
	// Returned for "com.ibm.xsp.designer.ApplicationFinder"
	private Application.IApplicationFinder appFinder;
	
	// File paths
	private File installationDirectory;
	private File dataDirectory;
	private File sharedDataDirectory;
	private File userDataDirectory;
	private File propertiesDirectory;
	private File xspDirectory;
	private File nsfDirectory;
	private File styleKitsDirectory;
	private File serverDirectory;
	private File dominoDirectory;
	private File notesIconsDirectory;
	private File jsDirectory;

	private Properties xspProperties;

	// Those security contexts allow us to drop all the privileges
	protected static AgentSecurityContext ASC_restricted;
	/**
	 * getSecurityContext returns one of these two, or null when neither applies.
	 */
	protected static AgentSecurityContext ASC_unrestricted;

	public static AbstractNotesDominoPlatform getInstance() {
		return (AbstractNotesDominoPlatform)Platform.getInstance();
	}
	
	public AbstractNotesDominoPlatform() {
		// A non-empty XPagesDev environment value is republished as the xsp.extlib.dvlp property.
		String val = DominoUtils.getEnvironmentString("XPagesDev");
		if (StringUtil.isNotEmpty(val)) {
			putProperty("xsp.extlib.dvlp", val);
		}
		
		BootstrapEnvironment e = BootstrapEnvironment.getInstance();
		
		// Compute all the paths
		this.installationDirectory = e.getNotesProgramDir();
		this.dataDirectory = e.getNotesDataDir();
		this.sharedDataDirectory = e.getSharedDataDir();
		this.userDataDirectory = e.getUserDataDir();
		// Properties, stylekits, server resources, Domino HTML, icons and Dojo files each get a
		// fixed subdirectory of the program or data directory; doGetGlobalResourceFile maps URL
		// prefixes onto them.
		this.propertiesDirectory = new File(dataDirectory, "properties");
		{
			this.xspDirectory = new File(installationDirectory, "xsp");
			this.nsfDirectory = new File(xspDirectory, "nsf");
			this.styleKitsDirectory = new File(nsfDirectory, "themes");
		}
		{
			// StringUtil.replace turns the slashes into the platform separator, so
			// "domino/java/xsp" becomes domino\java\xsp where the separator is a backslash.
			this.serverDirectory = new File(dataDirectory, StringUtil.replace("domino/java/xsp", '/', File.separatorChar)); 
			this.dominoDirectory = new File(dataDirectory, StringUtil.replace("domino/html", '/', File.separatorChar));
			this.notesIconsDirectory = new File(dataDirectory, StringUtil.replace("domino/icons", '/', File.separatorChar));
			// Root directory of the data directory
			this.jsDirectory = new File(dataDirectory,"domino/js/");
		}

		// Until this assignment xspProperties is null, and getProperty then goes straight to the
		// bootstrap and inherited properties.
		this.xspProperties = loadStaticProperties();

		// Now install the forwarding factories of dojo
		DominoDojo.installDominoFactory(jsDirectory);
		DojoLibraryFactory.initializeLibraries();
		
		// And the JavaScript debugging engine
		initJSEngine();
	}
	
	protected void initJSEngine() {
		// The debugger is enabled only when both settings are on; with either off,
		// ENABLE_JSDEBUGGER is set to false and no debugger runtime is installed.
		JSContext.ENABLE_JSDEBUGGER = isJavaDebugEnabled() && isJavaScriptDebugEnabled();
		if(JSContext.ENABLE_JSDEBUGGER) {
			if(DominoLogger.CORE.isInfoEnabled()) {
				DominoLogger.CORE.infop(this, "initJSEngine", ResourceHandler.getLoggingString("info.AbstractNotesDominoPlatform.JavaScriptDebuggingisenabledresul"));  
			}
			JSContext.setDebuggerRuntime(new JSDebuggerRuntime());
		}
	}
	

	/**
	 * Check if the $$JavaEnableDebug environment variable is set
	 */
	protected boolean isJavaDebugEnabled() {
        // Check if the $$JavaEnableDebug environment variable is set
		String javaEnableDebug = DominoUtils.getEnvironmentString(PROP_JAVADEBUG);
		if( javaEnableDebug!=null ) {
			// Example: " 1 " trims to "1" and enables debugging, while "true" or an unset variable
			// leaves it off.
			return StringUtil.equals(javaEnableDebug.trim(), "1");
		}
		return false;
	}
	
	/**
	 * Check if server JavaScript debugging is on.
	 */
	protected boolean isJavaScriptDebugEnabled() {
		String str = DominoUtils.getEnvironmentString(PROP_JAVASCRIPTDEBUG);
		if(str!=null) {
			return StringUtil.equals(str.trim(), "1");
		}
		return false;
	}

    // =================================================================================
    // Resource loading
    // =================================================================================
	
	public File getInstallationDirectory() {
		return installationDirectory;
	}
	public File getDataDirectory() {
		return dataDirectory;
	}

	public File getSharedDataDirectory() {
		return sharedDataDirectory;
	}

	public File getUserDataDirectory() {
		return userDataDirectory;
	}

	public File getXspDirectory() {
		return xspDirectory;
	}

	public File getNsfDirectory() {
		return nsfDirectory;
	}

	public File getStyleKitsDirectory() {
		return styleKitsDirectory;
	}

	public File getDataPropertiesDirectory() {
		return propertiesDirectory;
	}

	public File getDominoJsDirectory() {
		return jsDirectory;
	}
	
	public File getDojoDirectory() {
		// Returns the directory of the default Dojo library only when it is a Domino file library,
		// and null otherwise.
		DojoLibrary fl = DojoLibraryFactory.getDefaultLibrary(false); 
		if(fl instanceof DominoDojo.DominoFileLibrary) {
			return ((DominoDojo.DominoFileLibrary)fl).getDirectory();
		}
		// This should not happen
		return null;
	}

	public File getXspResourcesDirectory() {
		return serverDirectory;
	}

	public File getDominoHtmlDirectory() {
		return dominoDirectory;
	}

	public File getNotesIconsDirectory() {
		return notesIconsDirectory;
	}

	public File getResourcesDirectory() {
		return nsfDirectory;
	}


	// =================================================================================
	// Utilities
	// =================================================================================
	
	/**
	 * Returns the execution context matching the current thread 
	 */
	public AgentSecurityContext getSecurityContext() {
        // Get the current ModuleContext from the thread locals
		NotesContext notesContext = NotesContext.getCurrentUnchecked();
		// Outcome by case: no NotesContext and a ModuleClassLoader gives ASC_restricted, no
		// context and any other loader gives null; a restricted context gives ASC_restricted; an
		// unrestricted one gives ASC_unrestricted unless the context class loader is a
		// ModuleClassLoader whose class chain is not trusted.
		AgentSecurityContext securityContext = null;
		if(notesContext!=null) {
			// If we are running in a restricted context, we will always fall into ASC_restricted
			securityContext = notesContext.isRestricted() ? ASC_restricted : ASC_unrestricted;
			// An unrestricted context still gets restricted when the module class chain is not trusted
			if(!notesContext.isRestricted()) {
				// The context class loader is read inside doPrivileged so the lookup is not
				// subject to the permissions of the calling code.
				ClassLoader cl = (ClassLoader)	AccessController.doPrivileged(new PrivilegedAction() {
					public Object run() {
				        return Thread.currentThread().getContextClassLoader();
					}
				});
				if (cl instanceof ModuleClassLoader && !((ModuleClassLoader)cl).isTrustedClassChain()) {
					securityContext = ASC_restricted;
				}				
			}
		}
		else {
			// Without a Notes context, restrict any code loaded by a module class loader
			ClassLoader cl = (ClassLoader) AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    return Thread.currentThread().getContextClassLoader();
                }
            });
	        if(cl instanceof ModuleClassLoader) {
	        	securityContext = ASC_restricted;
	        }
		}		
		return securityContext;
	}
	
	@Override
	public Object getObject(String key) {
		if(key.equals("com.ibm.xsp.designer.ApplicationFinder")) {
			// The finder is created on first request and then reused; it looks up the application
			// of the module bound to whichever thread calls get, and returns null on a thread
			// without a NotesContext.
			if(appFinder==null) {
				appFinder = new Application.IApplicationFinder() {
					public Application get() {
						NotesContext ix = NotesContext.getCurrentUnchecked();
						if(ix!=null) {
							NSFComponentModule m = ix.getModule();
							if(m instanceof NSFComponentModule) { // should always be true
								return ((NSFComponentModule)m).getNotesApplication();
							}
						}
						return null;
					}
				};
			}
			return appFinder;
		}
		// Any other key falls back to the inherited lookup.
		return super.getObject(key);
	}

	// =================================================================================
	// Security manager extensions
	// =================================================================================
	
	@Override
	public boolean hasSecurityManager() {
		// Always enabled so that checkPermission gets called
		return true;
	}

	/**
	 * Denies any permission when the current session is restricted
	 */
	@Override
	public void checkPermission(Permission p) throws SecurityException {
		// Code outside a NotesContext passes unchecked; inside one, the current session decides.
		NotesContext ix = NotesContext.getCurrentUnchecked();
		if(ix!=null) {
			Session s;
			boolean isRestricted;
			try {
				s = ix.getCurrentSession();
				isRestricted = s.isRestricted();
			} catch (NotesException e) {
				// A failure to read the session is rethrown as an Error, since checkPermission may
				// only throw unchecked exceptions.
				throw new Error(e);
			}
			if(isRestricted) {
				String msg = StringUtil.format(ResourceHandler.getString("DominoPlatform.Permissionisdeniedasthedesignelem"), p.getName());
				// The message names the requested permission, and the permission travels with the
				// AccessControlException.
				throw new AccessControlException(msg,p);
			}
		}
	}

	// =================================================================================
	// Resource loading
	// =================================================================================

	@Override
	public InputStream getGlobalResource(String path) {
		// Resource streams come from the inherited lookup alone; null means it found nothing.
		InputStream is = super.getGlobalResource(path);
		if(is!=null) {
			return is;
		}
		return null; 
	}

	@Override
	public File getGlobalResourceFile(String path) {
		// Resolves the path first, then traces the mapping, printing null when no file was
		// resolved.
		File f = doGetGlobalResourceFile(path);
		if(DominoLogger.PLATFORM.isTraceDebugEnabled()){
			DominoLogger.PLATFORM.traceDebugp(this, "getGlobalResourceFile","mapping resource to file path: {0} -> {1}", path, f==null?null:f.getPath());
		}
		return f;
	}
	private File doGetGlobalResourceFile(String path) {
		// First stylekits
		if(path.startsWith("/stylekits/")) {
			return new File(styleKitsDirectory,path.substring("/stylekits/".length()));
		}
		if(path.startsWith("/server/")) {
			return new File(serverDirectory,path.substring("/server/".length()));
		}
		if(path.startsWith("/domino/")) {
			return new File(dominoDirectory,path.substring("/domino/".length()));
		}
		if(path.startsWith("/global/")) {
			return new File(serverDirectory,path.substring("/global/".length()));
		}
		if(path.startsWith("/properties/")) {
			// Properties files are looked up in the user data directory, then the shared data
			// directory, each only if set and the file exists; otherwise the path under the data
			// properties directory is returned even if no file is there.
			if(userDataDirectory!=null) {
				File f = new File(userDataDirectory,"properties/"+path.substring("/properties/".length()));
				if(f.exists()) {
					return f;
				}
			}
			if(sharedDataDirectory!=null) {
				File f = new File(sharedDataDirectory,"properties/"+path.substring("/properties/".length()));
				if(f.exists()) {
					return f;
				}
			}
			return new File(propertiesDirectory, path.substring("/properties/".length()));
		}
		if(path.startsWith("/icons/")) {
			return new File(notesIconsDirectory, path.substring("/icons/".length()));
		}
		// Paths without a known prefix fall back to the inherited mapping.
		return super.getGlobalResourceFile(path);
	}
	
	private Properties loadStaticProperties() {
		Properties p = new Properties();
		// xsp.properties is read through the global resource lookup; a missing file leaves the
		// properties empty, and a read failure is only logged at info level.
		InputStream is = getGlobalResource("/properties/xsp.properties");
		if (is != null) {
			try {
				p.load(is);
			} catch (Exception e) {
				if(DesignerLogger.APPLICATION.isInfoEnabled()) {
					DesignerLogger.APPLICATION.infop(DesignerApplicationEx.class, "loadStaticProperties",e, "Problem reading the XSP Configuration Settings.");  
				}
			} finally {
				StreamUtil.close(is);
			}
		}
		// At trace level every loaded key and value is logged as "key = value", reusing one
		// buffer; any failure while logging is swallowed so tracing cannot stop the load.
		if(DesignerLogger.APPLICATION.isTraceDebugEnabled()) {
			try {
				LogMgr logMgr = DesignerLogger.APPLICATION;
				if (!p.isEmpty()) {
					logMgr.traceDebugp(DesignerApplicationEx.class, "loadStaticProperties","XSP Configuration Settings:");  
					StringBuilder buf = new StringBuilder();
					for (Object key : p.keySet()) {
						Object val = p.get(key);
						buf.delete(0, buf.length());
						buf.append(key).append(" = ").append(val);
						logMgr.traceDebugp(DesignerApplicationEx.class, "loadStaticProperties", buf.toString());  
					}
				}
				else {
					logMgr.traceDebugp(DesignerApplicationEx.class, "loadStaticProperties","XSP Configuration Settings: None present.");  
				}
			}
			catch(Exception e) {
				// Lessen the damage
			}
		}
		return p;
	}
	
	@Override
	public String getProperty(String name) {
		// Precedence: a non-empty xsp.properties value, then any non-null bootstrap property, even
		// an empty one, then the inherited lookup; e.g. "a=" in xsp.properties is skipped because
		// it is empty.
		if(xspProperties!=null) {
			String val = xspProperties.getProperty(name);
			if(StringUtil.isNotEmpty(val)) {
				return val;
			}
		}
		String val = BootstrapEnvironment.getInstance().getBootstrapProperty(name);
		if(val!=null) {
			return val;
		}
		return super.getProperty(name); 
	}


}
