// Stand-in for IBM Commons: the count and total time of the profiled blocks of one type and parameter.
package com.ibm.commons.util.profiler;

public class ProfilerAggregator {

	private final ProfilerType type;
	private final String param;
	private long count;
	private long time;

	ProfilerAggregator(ProfilerType type, String param) {
		this.type = type;
		this.param = param;
	}

	synchronized void add(long elapsed) {
		count++;
		time += elapsed;
	}

	@Override
	public synchronized String toString() {
		return type+" "+param+": count="+count+", time="+time;
	}
}
