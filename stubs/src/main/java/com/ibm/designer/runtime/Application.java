// Stand-in for the XPages runtime (designer runtime): an application, run in its execution
// context, whose files are read through the context's VFS. The current one is found through
// the platform object "com.ibm.xsp.designer.ApplicationFinder".
package com.ibm.designer.runtime;

import com.ibm.commons.Platform;
import com.ibm.commons.vfs.VFSException;
import com.ibm.commons.vfs.VFSFile;
import com.ibm.designer.runtime.directory.DirectoryServer;

import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlContext;
import java.util.Properties;

public abstract class Application {

	public interface IApplicationFinder {
		Application get();
	}

	private final IAppExecutionContext context;
	private Properties properties;

	protected Application(IAppExecutionContext context) {
		this.context = context;
	}

	public static Application get() {
		Object finder = Platform.getInstance().getObject("com.ibm.xsp.designer.ApplicationFinder");
		return finder instanceof IApplicationFinder ? ((IApplicationFinder)finder).get() : null;
	}

	public IAppExecutionContext getExecutionContext() {
		return context;
	}

	public abstract ClassLoader getClassLoader();

	public abstract DirectoryServer getDirectoryServer();

	protected ClassLoader getClassLoaderForServices() {
		return getClassLoader();
	}

	public AccessControlContext getAccessControlContext() {
		return null;
	}

	/**
	 * Gives the code that runs next the rights of the design element named by code.
	 */
	public void setSecurity(String code) {
	}

	/**
	 * A property of the application's properties file, else of the platform.
	 */
	public synchronized String getProperty(String name) {
		if(properties==null) {
			properties = new Properties();
			try {
				VFSFile f = context.getVFS().getFile(context.getPropertiesFileName());
				if(f.exists()) {
					try(InputStream is = f.getInputStream()) {
						properties.load(is);
					}
				}
			} catch(VFSException | IOException e) {
				Platform.getInstance().log(e);
			}
		}
		String value = properties.getProperty(name);
		return value!=null ? value : Platform.getInstance().getProperty(name);
	}
}
