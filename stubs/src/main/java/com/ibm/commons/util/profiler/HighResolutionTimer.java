// Stand-in for IBM Commons: the clock of the profiler.
package com.ibm.commons.util.profiler;

public interface HighResolutionTimer {

	/**
	 * 0 for wall time, 1 for the thread's CPU time.
	 */
	int getTimerMode();

	/**
	 * The current time in microseconds.
	 */
	long getTime();
}
