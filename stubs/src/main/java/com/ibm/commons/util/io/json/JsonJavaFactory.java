// Stand-in for IBM Commons: how Java values read as JSON: maps are objects, collections and
// arrays are arrays, dates are ISO 8601 strings in UTC.
package com.ibm.commons.util.io.json;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class JsonJavaFactory {

	public static final JsonJavaFactory instanceEx = new JsonJavaFactory();

	/**
	 * The object's properties, or null when the value is not a JSON object.
	 */
	public Map<?,?> getObject(Object value) {
		return value instanceof Map ? (Map<?,?>)value : null;
	}

	/**
	 * The array's items, or null when the value is not a JSON array.
	 */
	public Collection<?> getArray(Object value) {
		if(value instanceof Collection) {
			return (Collection<?>)value;
		}
		if(value!=null && value.getClass().isArray()) {
			List<Object> l = new ArrayList<Object>();
			for(int i=0; i<Array.getLength(value); i++) {
				l.add(Array.get(value, i));
			}
			return l;
		}
		return null;
	}

	public String getDate(Date date) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(date);
	}
}
