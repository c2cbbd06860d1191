package com.ibm.domino.napi.c;

/**
 * High resolution counters of the operating system
 */
public class WinUtil {

	/**
	 * Divide the difference of two counts by PerformanceCounterGetCounterFrequency to get seconds.
	 */
	public static final native long PerformanceCounterGetCount();

	// Counts per second
	public static final native long PerformanceCounterGetCounterFrequency();

	/**
	 * Check this before relying on CPUCounterGetCount.
	 */
	public static final native boolean CPUCounterhasCurrentThreadCPUTime();

	// CPU time of the current thread, in nanoseconds
	public static final native long CPUCounterGetCount();
}
