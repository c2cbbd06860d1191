/*
 * Switches the shared Profiler on and off and picks the timer it measures with. On Windows,
 * createTimer prefers a native per-thread CPU counter when CPU times are requested, then a native
 * wall-clock counter. Otherwise it falls back to an emulated timer, so enableProfiler always
 * passes a non-null timer.
 */
package com.ibm.xsp.debug;

import com.ibm.commons.util.TDiag;
import com.ibm.commons.util.TSystem;
import com.ibm.commons.util.profiler.HighResolutionTimer;
import com.ibm.commons.util.profiler.HighResolutionTimerEmulation;
import com.ibm.commons.util.profiler.Profiler;
import com.ibm.xsp.debug.timers.WindowsCPUCounter;
import com.ibm.xsp.debug.timers.WindowsPerformanceCounter;

public class JavaProfiler {
    
    public static void enableProfiler(boolean cpuTimes) {
        Profiler.enableProfiler(createTimer(cpuTimes));
    }
    
    public static void disableProfiler() {
        Profiler.disableProfiler();
    }
    
    public static boolean isEnabled() {
        return Profiler.isEnabled();
    }
    
    /**
     * Matches the mode WindowsCPUCounter reports; WindowsPerformanceCounter reports 0.
     */
    public static boolean isCpuTime() {
        int mode = Profiler.getCurrentTimer().getTimerMode();
        // 1 is the CPU time mode
        return (mode == 1);
    }
    
    public static void resetProfiler() {
        Profiler.resetProfiler();
    }
    
    /**
     * Each step runs only if the one before left timer null. For example, with useThreadCPUTime
     * true on a machine without thread CPU time, createCPUCounter returns null, a console note is
     * written, and the performance counter is tried next.
     */
    private static HighResolutionTimer createTimer(boolean useThreadCPUTime) {
        
        HighResolutionTimer timer = null;
        if(TSystem.isWindows()) {
            try {
                if (useThreadCPUTime) {
                    timer = WindowsCPUCounter.createCPUCounter();
                    if (timer == null) {
                        TDiag.console("CPU time counter is not available on that configuration");
                    }
                }
                if (timer == null) {
                    timer = WindowsPerformanceCounter.createHighResolutionCounter();
                    if (timer == null) {
                        TDiag.console("High resolution timer is not available on that configuration");
                    }
                }
            } catch (Exception ex) {
                // An exception here skips any native option not yet tried and leads to the
                // emulation below.
                TDiag.console("Emulate high resolution timer only. Reason: {0}", ex.getMessage());
            }
        }
        // Reached on non-Windows systems and whenever neither native counter could be created.
        if (timer==null) {
            timer = new HighResolutionTimerEmulation();
        }
        return timer;
    }
}
