// Stand-in for the XPages runtime: typed views of raw collections.
package com.ibm.xsp.util;

import java.util.Map;

public class TypedUtil {

	@SuppressWarnings("unchecked")
	public static <K,V> Map<K,V> toAnyMap(Map<?,?> map) {
		return (Map<K,V>)map;
	}
}
