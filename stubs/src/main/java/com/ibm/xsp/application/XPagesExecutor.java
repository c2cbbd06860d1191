// Stand-in for the XPages runtime's XPagesExecutor: the shared pool of background threads of the runtime.
package com.ibm.xsp.application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XPagesExecutor {

	private static final XPagesExecutor instance = new XPagesExecutor();

	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "XPages executor"); //$NON-NLS-1$
		t.setDaemon(true);
		return t;
	});

	public static XPagesExecutor acquire() {
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
