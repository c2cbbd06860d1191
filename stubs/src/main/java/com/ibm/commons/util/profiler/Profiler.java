// Stand-in for IBM Commons: the profiler, which adds up the time of profiled blocks per type
// and parameter, measured with the timer it was enabled with.
package com.ibm.commons.util.profiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Profiler {

	private static volatile boolean enabled;
	private static volatile HighResolutionTimer timer = new HighResolutionTimerEmulation();
	private static final Map<String,ProfilerAggregator> aggregators = new ConcurrentHashMap<String,ProfilerAggregator>();

	public static void enableProfiler(HighResolutionTimer t) {
		timer = t;
		enabled = true;
	}

	public static void disableProfiler() {
		enabled = false;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static HighResolutionTimer getCurrentTimer() {
		return timer;
	}

	public static void resetProfiler() {
		aggregators.clear();
	}

	public static long getCurrentTime() {
		return timer.getTime();
	}

	public static ProfilerAggregator startProfileBlock(ProfilerType type, String param) {
		return aggregators.computeIfAbsent(type.toString()+'\0'+param, k -> new ProfilerAggregator(type, param));
	}

	public static void endProfileBlock(ProfilerAggregator aggregator, long startTime) {
		aggregator.add(getCurrentTime()-startTime);
	}
}
