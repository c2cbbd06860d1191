/*
 * Implements the profiler timer on a native per-thread CPU-time counter and reports mode 1, which
 * is how JavaProfiler.isCpuTime recognises it.
 */
package com.ibm.xsp.debug.timers;

import com.ibm.commons.util.profiler.HighResolutionTimer;
import com.ibm.domino.napi.c.WinUtil;

public class WindowsCPUCounter implements HighResolutionTimer {
    
    /**
     * Returns null rather than throwing when the counter is unavailable or any native call fails,
     * letting callers fall back to another timer.
     */
    public static final HighResolutionTimer createCPUCounter() {
        try {
            WindowsCPUCounter timer = new WindowsCPUCounter();
            if(!timer.isAvailable()) {
                return null;
            }
            return timer;
        } catch(Throwable t) {
            return null;
        }
    }

    public boolean isAvailable() {
        return hasCurrentThreadCPUTime();
    }

    @Override
    public int getTimerMode() {
        // CPU time mode
        return 1;
    }

    /**
     * Scales the native count down by 1000.
     */
    public long getTime() {
        return getCount() / 1000;
    }

    private boolean hasCurrentThreadCPUTime() {
        return WinUtil.CPUCounterhasCurrentThreadCPUTime();
    }

    private long getCount() {
        return WinUtil.CPUCounterGetCount();
    }
}
