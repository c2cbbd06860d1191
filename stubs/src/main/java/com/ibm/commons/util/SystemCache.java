// Stand-in for IBM Commons: a named cache of limited capacity that drops the least recently
// used entry, and counts its accesses, hits, additions and discards.
package com.ibm.commons.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class SystemCache {

	private final int capacity;
	private long accessedTimes;
	private long inCacheTimes;
	private long addedTimes;
	private long discardedTimes;

	private final LinkedHashMap<Object,Object> map;

	public SystemCache(String name, int capacity) {
		this.capacity = capacity;
		this.map = new LinkedHashMap<Object,Object>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;
			@Override
			protected boolean removeEldestEntry(Map.Entry<Object,Object> eldest) {
				if(size()>SystemCache.this.capacity) {
					discardedTimes++;
					return true;
				}
				return false;
			}
		};
	}

	public synchronized Object get(Object key) {
		accessedTimes++;
		Object value = map.get(key);
		if(value!=null) {
			inCacheTimes++;
		}
		return value;
	}

	public synchronized void put(Object key, Object value) {
		addedTimes++;
		map.put(key, value);
	}

	public synchronized int size() {
		return map.size();
	}
	public int getCapacity() {
		return capacity;
	}
	public synchronized long getAccessedTimes() {
		return accessedTimes;
	}
	public synchronized long getInCacheTimes() {
		return inCacheTimes;
	}
	public synchronized long getAddedTimes() {
		return addedTimes;
	}
	public synchronized long getDiscardedTimes() {
		return discardedTimes;
	}
}
