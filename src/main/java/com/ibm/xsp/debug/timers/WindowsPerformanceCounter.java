/*
 * Implements the profiler timer on a native wall-clock performance counter and reports mode 0.
 * Time is the tick count divided by the counter's frequency and scaled by one million.
 */
package com.ibm.xsp.debug.timers;

import com.ibm.commons.util.profiler.HighResolutionTimer;
import com.ibm.domino.napi.c.WinUtil;

public class WindowsPerformanceCounter implements HighResolutionTimer  {

    public static final HighResolutionTimer createHighResolutionCounter() {
        try {
            WindowsPerformanceCounter timer = new WindowsPerformanceCounter();
            if(!timer.isAvailable()) {
                return null;
            }
            return timer;
        } catch(Throwable t) {
            return null;
        }
    }

    /**
     * Read once in the constructor; zero or less marks the counter unusable.
     */
    private long frequency = 0;

    public WindowsPerformanceCounter() {
        this.frequency = getCounterFrequency();
    }

    public boolean isAvailable() {
        return frequency > 0;
    }

    @Override
    public int getTimerMode() {
        // Wall time mode
        return 0;
    }

    public long getTime() {
        long count = getCount();
        // Splits the count into whole frequency units plus remainder, so count*1000000 is never
        // formed and large counts do not overflow a long. For example, count 2500 with frequency
        // 1000 gives 2*1000000 + 500*1000000/1000 = 2500000.
        return count / frequency * 1000000 + count % frequency * 1000000 / frequency;
    }

    private long getCount() {
        return WinUtil.PerformanceCounterGetCount();
    }

    private long getCounterFrequency() {
        return WinUtil.PerformanceCounterGetCounterFrequency();
    }
}
