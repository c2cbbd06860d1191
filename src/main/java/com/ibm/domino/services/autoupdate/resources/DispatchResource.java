/*
 * JAX-RS resource under the autoupdate path that accepts XML POST bodies. /update unmarshals the
 * body into this package's Request and forwards it to a new UpdateCheckResource, and /logevent
 * uses the event package's Request and a new LogEventResource. Each call creates a fresh handler
 * and returns its Response unchanged.
 */
package com.ibm.domino.services.autoupdate.resources;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("autoupdate")
public class DispatchResource {

	@POST
	@Path("/update")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public Response processRequest(
			com.ibm.domino.services.autoupdate.request.Request request) {
		return new UpdateCheckResource().processRequest(request);
	}

	@POST
	@Path("/logevent")
	@Consumes(MediaType.APPLICATION_XML)
	@Produces(MediaType.APPLICATION_XML)
	public Response processRequest(
			com.ibm.domino.services.autoupdate.event.Request request) {
		return new LogEventResource().processRequest(request);
	}

}
