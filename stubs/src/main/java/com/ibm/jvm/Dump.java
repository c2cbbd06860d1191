// Stand-in for the IBM JVM's com.ibm.jvm.Dump: a heap dump through the HotSpot diagnostic bean of the JDK.
package com.ibm.jvm;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.sun.management.HotSpotDiagnosticMXBean;

public class Dump {

	/**
	 * Writes the heap to heapdump.&lt;date&gt;.&lt;time&gt;.&lt;pid&gt;.hprof in the current directory.
	 */
	public static void HeapDump() {
		String name = "heapdump." + new SimpleDateFormat("yyyyMMdd.HHmmss").format(new Date()) //$NON-NLS-1$ //$NON-NLS-2$
				+ "." + ProcessHandle.current().pid() + ".hprof"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(new File(name).getAbsolutePath(), true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
