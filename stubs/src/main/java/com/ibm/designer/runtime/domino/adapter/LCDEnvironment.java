// Stand-in for the XPages runtime adapter (LCD): the services of the server, made by the
// IServiceFactory implementations registered in META-INF/services.
package com.ibm.designer.runtime.domino.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class LCDEnvironment {

	private static LCDEnvironment instance;

	private final List<HttpService> services = new ArrayList<HttpService>();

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
	}

	public List<HttpService> getServices() {
		return services;
	}

	public void destroy() {
		for(HttpService service : services) {
			service.destroyService();
		}
		services.clear();
		instance = null;
	}
}
