// Stand-in for IBM Commons: a cache of limited capacity as the debug pages read it: its size,
// capacity, and counts of accesses, hits, additions and discards. Nothing in the program reads or
// adds entries, so a cache holds none and has counted nothing.
package com.ibm.commons.util;

public class SystemCache {

	private final int capacity;

	public SystemCache(int capacity) {
		this.capacity = capacity;
	}

	public int size() {
		return 0;
	}
	public int getCapacity() {
		return capacity;
	}
	public long getAccessedTimes() {
		return 0;
	}
	public long getInCacheTimes() {
		return 0;
	}
	public long getAddedTimes() {
		return 0;
	}
	public long getDiscardedTimes() {
		return 0;
	}
}
