// Stand-in for the XPages runtime adapter (LCD): the bootstrap settings of the server, read from
// properties/xsp.properties in the data directory (system property domino.data.dir).
package com.ibm.designer.runtime.domino.bootstrap;

import com.ibm.designer.runtime.domino.adapter.HttpService;
import com.ibm.designer.runtime.domino.adapter.LCDEnvironment;

import lotus.domino.local.DataStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BootstrapEnvironment {

	private static BootstrapEnvironment instance;

	private final File dataDir = DataStore.getDataDirectory();
	private final Properties properties = new Properties();
	private final LCDRequestHandler requestHandler = new LCDRequestHandler();
	private String globalContextPath;

	public static synchronized BootstrapEnvironment getInstance() {
		if(instance==null) {
			instance = new BootstrapEnvironment();
		}
		return instance;
	}

	private BootstrapEnvironment() {
		File file = new File(dataDir, "properties/xsp.properties");
		if(file.exists()) {
			try(InputStream is = new FileInputStream(file)) {
				properties.load(is);
			} catch(IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public String getBootstrapProperty(String name) {
		return properties.getProperty(name);
	}

	public void putBootstrapProperty(String name, String value) {
		properties.setProperty(name, value);
	}

	public boolean getBootstrapBooleanProperty(String name, boolean def) {
		String value = getBootstrapProperty(name);
		return value!=null ? Boolean.parseBoolean(value.trim()) : def;
	}

	/**
	 * Sets the global context path, unless one is set already and override is false.
	 */
	public void setGlobalContextPath(String path, boolean override) {
		if(override || globalContextPath==null) {
			globalContextPath = path;
		}
	}

	public String getGlobalContextPath() {
		return globalContextPath;
	}

	// The stand-in server has a single directory: the data directory
	public File getNotesProgramDir() {
		return dataDir;
	}

	public File getNotesDataDir() {
		return dataDir;
	}

	public File getSharedDataDir() {
		return dataDir;
	}

	public File getUserDataDir() {
		return dataDir;
	}

	/**
	 * Hands a console command to the services; the result of the first that takes it.
	 */
	public Object tellCommand(String cmd) {
		for(HttpService s : LCDEnvironment.getInstance().getServices()) {
			Object result = s.tellCommand(cmd);
			if(result!=null) {
				return result;
			}
		}
		return null;
	}

	public LCDRequestHandler getLCDRequestHandler() {
		return requestHandler;
	}
}
