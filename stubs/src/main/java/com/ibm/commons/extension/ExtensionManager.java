// Stand-in for IBM Commons: the contributions to an extension id are the classes named, one a
// line ('#' starts a comment), in the class loader's META-INF/services/<extensionId> files.
package com.ibm.commons.extension;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ExtensionManager {

	private static final Logger LOGGER = Logger.getLogger(ExtensionManager.class.getName());

	/**
	 * Adds an instance of each contributed class of the given type to the list (a new one if null).
	 */
	public static <T> List<T> findServices(List<T> list, ClassLoader loader, String extensionId, Class<T> type) {
		if(list==null) {
			list = new ArrayList<T>();
		}
		try {
			Enumeration<URL> files = loader.getResources("META-INF/services/"+extensionId);
			while(files.hasMoreElements()) {
				URL url = files.nextElement();
				try(BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
					for(String line=r.readLine(); line!=null; line=r.readLine()) {
						int hash = line.indexOf('#');
						String name = (hash>=0 ? line.substring(0, hash) : line).trim();
						if(name.length()==0) {
							continue;
						}
						try {
							Class<?> c = Class.forName(name, true, loader);
							list.add(type.cast(c.getDeclaredConstructor().newInstance()));
						} catch(Exception | LinkageError e) {
							LOGGER.log(Level.WARNING, "Cannot create the contribution "+name+" to "+extensionId, e);
						}
					}
				}
			}
		} catch(Exception e) {
			LOGGER.log(Level.WARNING, "Cannot read the contributions to "+extensionId, e);
		}
		return list;
	}
}
