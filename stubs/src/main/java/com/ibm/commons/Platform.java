// Stand-in for IBM Commons: the platform that the program runs on. The program sets its
// instance at start (setInstance); until then a plain instance answers from its own
// properties and the Java system properties.
package com.ibm.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Platform {

	private static Platform instance;

	private final Properties properties = new Properties();

	public static synchronized Platform getInstance() {
		if(instance==null) {
			instance = new Platform();
		}
		return instance;
	}

	public static synchronized void setInstance(Platform platform) {
		instance = platform;
	}

	public String getName() {
		return "Java";
	}

	public boolean isPlatform(String name) {
		return getName().equals(name);
	}

	public void log(Throwable t) {
		Logger.getLogger(Platform.class.getName()).log(Level.SEVERE, t.toString(), t);
	}

	/**
	 * A feature is enabled when its property is "true".
	 */
	public boolean isFeatureEnabled(String name) {
		return Boolean.parseBoolean(getProperty(name));
	}

	public String getProperty(String name) {
		String val = properties.getProperty(name);
		return val!=null ? val : System.getProperty(name);
	}

	public void putProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	public Object getObject(String key) {
		return null;
	}

	public boolean hasSecurityManager() {
		return System.getSecurityManager()!=null;
	}

	public void checkPermission(Permission p) throws SecurityException {
		SecurityManager sm = System.getSecurityManager();
		if(sm!=null) {
			sm.checkPermission(p);
		}
	}

	/**
	 * The global resource is read from the file that getGlobalResourceFile maps the path to.
	 */
	public InputStream getGlobalResource(String path) {
		File f = getGlobalResourceFile(path);
		if(f!=null && f.isFile()) {
			try {
				return new FileInputStream(f);
			} catch(IOException e) {
				log(e);
			}
		}
		return null;
	}

	public File getGlobalResourceFile(String path) {
		return null;
	}
}
