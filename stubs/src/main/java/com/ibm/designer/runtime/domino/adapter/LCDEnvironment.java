// Stand-in for the XPages runtime adapter (LCD): the services of the server, made by the
// IServiceFactory implementations registered in META-INF/services, in ascending priority; each
// minute their checkTimeout is called with the current time.
package com.ibm.designer.runtime.domino.adapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;
import java.util.Timer;
import java.util.TimerTask;

public class LCDEnvironment {

	private static LCDEnvironment instance;

	private static final long TIMEOUT_CHECK_MS = 60*1000;

	private final List<HttpService> services = new ArrayList<HttpService>();
	private final Timer timer = new Timer("LCD timeout check", true);

	public static LCDEnvironment getInstance() {
		return instance;
	}

	public LCDEnvironment() {
		instance = this;
		for(IServiceFactory factory : ServiceLoader.load(IServiceFactory.class)) {
			HttpService[] s = factory.getServices(this);
			if(s!=null) {
				for(HttpService service : s) {
					services.add(service);
				}
			}
		}
		services.sort(Comparator.comparingInt(HttpService::getPriority));
		timer.schedule(new TimerTask() {
			public void run() {
				for(HttpService service : services) {
					service.checkTimeout(System.currentTimeMillis());
				}
			}
		}, TIMEOUT_CHECK_MS, TIMEOUT_CHECK_MS);
	}

	public List<HttpService> getServices() {
		return services;
	}

	public void destroy() {
		timer.cancel();
		for(HttpService service : services) {
			service.destroyService();
		}
		services.clear();
		instance = null;
	}
}
