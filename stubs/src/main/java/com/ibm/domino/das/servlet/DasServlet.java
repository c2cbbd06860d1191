// Stand-in for the Domino Access Services servlet: Apache Wink's RestServlet serving every
// registered RestService (see com.ibm.domino.das.service.RestService) under its alias, /api.
package com.ibm.domino.das.servlet;

import com.ibm.domino.das.service.RestService;

import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.apache.wink.server.internal.servlet.RestServlet;

public class DasServlet extends RestServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * One application made of the resources of all the services listed in
	 * META-INF/services/com.ibm.domino.das.service.RestService.
	 */
	@Override
	protected Application getApplication() {
		final Set<Class<?>> classes = new HashSet<Class<?>>();
		final Set<Object> singletons = new HashSet<Object>();
		for (RestService service : ServiceLoader.load(RestService.class, RestService.class.getClassLoader())) {
			classes.addAll(service.getClasses());
			singletons.addAll(service.getSingletons());
		}
		return new Application() {
			@Override
			public Set<Class<?>> getClasses() {
				return classes;
			}

			@Override
			public Set<Object> getSingletons() {
				return singletons;
			}
		};
	}
}
