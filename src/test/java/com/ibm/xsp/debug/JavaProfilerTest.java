/*
 * Enables JavaProfiler with true and expects it on but not in CPU-time mode. It is turned off in
 * finally, so the static state doesn't reach other tests.
 */
package com.ibm.xsp.debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaProfilerTest {

	@Test
	public void cpuTimeAskedOffWindowsFallsBackToEmulatedWallTime() {
		JavaProfiler.enableProfiler(true);
		try {
			assertTrue(JavaProfiler.isEnabled());
			assertFalse(JavaProfiler.isCpuTime());
		} finally {
			JavaProfiler.disableProfiler();
		}
		assertFalse(JavaProfiler.isEnabled());
	}
}
