// Stand-in for IBM Commons: a wall time profiler clock on System.nanoTime.
package com.ibm.commons.util.profiler;

public class HighResolutionTimerEmulation implements HighResolutionTimer {

	public int getTimerMode() {
		return 0;
	}

	public long getTime() {
		return System.nanoTime()/1000;
	}
}
