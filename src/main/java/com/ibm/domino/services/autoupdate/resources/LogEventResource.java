/*
 * Handles an event report. After refreshing the logger's level, it rejects a request that has no
 * app. Otherwise it logs one info line per event and replies with the app id, an ok status and one
 * ok Events entry per reported event, echoing the request's protocol.
 */
package com.ibm.domino.services.autoupdate.resources;

import com.ibm.domino.services.autoupdate.LogUtil;
import com.ibm.domino.services.autoupdate.event.Request;
import com.ibm.domino.services.autoupdate.response.Response;
import com.ibm.domino.services.autoupdate.service.AutoupdateService;

import java.util.logging.Logger;

/**
 * Logs the events a client reports and answers each with its status.
 */
public class LogEventResource {

	private static final Logger logger = Logger.getLogger(LogEventResource.class.getName());

	public javax.ws.rs.core.Response processRequest(Request request) {
		LogUtil.resetLogger(logger);
		// A null request and a request without an app both get AutoupdateService's error response
		// rather than an empty reply.
		if ((request == null) || (request.getApp() == null)) {
			return AutoupdateService.createErrorResponse("Error: the event request names no app");
		}
		Request.App app = request.getApp();
		Response.App answer = new Response.App();
		answer.setAppid(app.getAppid());
		answer.setStatus(UpdateCheckResource.STATUS_OK);
		for (Request.App.Event event : app.getEvent()) {
			// Fields are concatenated as they are, so any missing value appears as null in the log
			// line.
			logger.info("Autoupdate event of user " + request.getUserid() + ", app " + app.getAppid() + " " + app.getVersion()
					+ ": type " + event.getEventtype() + ", result " + event.getEventresult() + ", error " + event.getErrorcode()
					+ ", extra " + event.getExtracode1());
			Response.App.Events status = new Response.App.Events();
			status.setStatus(UpdateCheckResource.STATUS_OK);
			answer.getEvents().add(status);
		}
		Response response = new Response();
		response.setProtocol(request.getProtocol());
		response.getApp().add(answer);
		return javax.ws.rs.core.Response.ok(response).build();
	}
}
