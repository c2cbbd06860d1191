// Stand-in for IBM Commons: a JSON object as a Java map, its properties in the order put.
package com.ibm.commons.util.io.json;

import java.util.Date;
import java.util.LinkedHashMap;

public class JsonJavaObject extends LinkedHashMap<String,Object> {

	private static final long serialVersionUID = 1L;

	public void putString(String name, String value) {
		put(name, value);
	}

	public void putInt(String name, int value) {
		put(name, value);
	}

	public void putBoolean(String name, boolean value) {
		put(name, value);
	}

	public void putJavaDate(String name, Date value) {
		put(name, value);
	}

	public void putJsonProperty(String name, Object value) {
		put(name, value);
	}
}
