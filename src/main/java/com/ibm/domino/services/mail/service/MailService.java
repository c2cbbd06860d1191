package com.ibm.domino.services.mail.service;

import com.ibm.commons.log.Log;
import com.ibm.commons.log.LogMgr;
import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.io.json.JsonException;
import com.ibm.commons.util.io.json.JsonGenerator;
import com.ibm.commons.util.io.json.JsonJavaFactory;
import com.ibm.commons.util.io.json.JsonJavaObject;
import com.ibm.domino.das.service.RestService;
import com.ibm.domino.commons.model.ModelException;
import com.ibm.domino.osgi.core.context.ContextInfo;
import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.mail.ResourceHandler;
import com.ibm.domino.services.mail.resources.OutboxResource;
import com.ibm.domino.services.mail.resources.QuotaResource;
import com.ibm.domino.services.mail.resources.RecentContactsResource;
import com.ibm.domino.services.mail.resources.ReplicasResource;
import com.ibm.domino.services.mail.resources.SentResource;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import lotus.domino.Database;

/**
 * The mail service of Domino Access Services: its resources answer under a mail database's /api
 * (mail/outbox, mail/quota, mail/recentcontacts, mail/sent), and mail/replicas under the server's /api.
 */
public class MailService extends RestService {

	public static final LogMgr MAIL_SERVICE_LOGGER = Log.load("com.ibm.domino.services.mail"); //$NON-NLS-1$

	public MailService() {
	}

	@Override
	public Set<Class<?>> getClasses() {
		Set<Class<?>> set = new HashSet<Class<?>>();
		set.add(OutboxResource.class);
		set.add(QuotaResource.class);
		set.add(RecentContactsResource.class);
		set.add(ReplicasResource.class);
		set.add(SentResource.class);
		return set;
	}

	/**
	 * Called by each resource method with its feature number and name, before it does its work.
	 */
	public static void beforeRequest(int feature, String name) {
		// Only traces the request; the feature number is not checked here.
		MAIL_SERVICE_LOGGER.traceDebug("Mail service request {0} ({1})", name, feature); //$NON-NLS-1$
	}

	/**
	 * The mail database named in the request's URL, opened in the user's session; 400 without one.
	 */
	public static Database getUserDatabase() {
		// Null when the request's URL names no database.
		Database db = ContextInfo.getUserDatabase();
		if (db == null) {
			throw new WebApplicationException(createErrorResponse(
					ResourceHandler.getSpecialAudienceString("MailService.Nodatabasecontext"), Status.BAD_REQUEST)); //$NON-NLS-1$
		}
		return db;
	}

	/**
	 * 400 when the request's URL names a database.
	 */
	public static void verifyNoDatabaseContext() {
		if (ContextInfo.getUserDatabase() != null) {
			throw new WebApplicationException(createErrorResponse(
					ResourceHandler.getSpecialAudienceString("MailService.Databasecontextnotallowed"), Status.BAD_REQUEST)); //$NON-NLS-1$
		}
	}

	/**
	 * 401 when no user is authenticated.
	 */
	public static void verifyUserContext() {
		if (ContextInfo.isAnonymous()) {
			throw new WebApplicationException(createErrorResponse(
					ResourceHandler.getSpecialAudienceString("MailService.Authenticationrequired"), Status.UNAUTHORIZED)); //$NON-NLS-1$
		}
	}

	/**
	 * The integer value of a query parameter; 400 when it is not one, or when a required one is empty.
	 */
	public static int getParameterInt(String name, String value, boolean required) {
		// An empty optional parameter yields 0. The value is trimmed, and "12a" or a number out of
		// int range gives 400.
		if (StringUtil.isEmpty(value) && required) {
			throw new WebApplicationException(createErrorResponse(
					StringUtil.format(ResourceHandler.getSpecialAudienceString("MailService.Parameter0isrequired"), name), Status.BAD_REQUEST)); //$NON-NLS-1$
		}
		try {
			return StringUtil.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new WebApplicationException(createErrorResponse(
					StringUtil.format(ResourceHandler.getSpecialAudienceString("MailService.Parameter0isnotaninteger"), name), Status.BAD_REQUEST)); //$NON-NLS-1$
		}
	}

	/**
	 * The URI as SmartCloud Notes' front end would show it; outside SmartCloud it stays as it is.
	 */
	public static URI adaptUriToScn(URI uri) {
		// Returns the URI as given.
		return uri;
	}

	/**
	 * The links of the answers are absolute, as Domino Access Services write them by default.
	 */
	public static boolean isUseRelativeUrls() {
		return false;
	}

	/**
	 * The HTTP status of a ModelException's code.
	 */
	public static Status mapModelCode(int code) {
		// Any other code, including unknown ones, maps to 500.
		switch (code) {
		case ModelException.ERR_INVALID_INPUT:
			return Status.BAD_REQUEST;
		case ModelException.ERR_NOT_FOUND:
			return Status.NOT_FOUND;
		default:
			return Status.INTERNAL_SERVER_ERROR;
		}
	}

	/**
	 * An error answer as JSON: {"code": status, "text": reason, "message": msg}.
	 */
	public static Response createErrorResponse(String msg, Status status) {
		JsonJavaObject error = new JsonJavaObject();
		error.putInt("code", status.getStatusCode()); //$NON-NLS-1$
		error.putString("text", status.getReasonPhrase()); //$NON-NLS-1$
		error.putString("message", msg); //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		// If writing fails, the error is logged and the answer keeps its status with an empty
		// body.
		try {
			new JsonGenerator.StringBuilderGenerator(JsonJavaFactory.instanceEx, sb, false).toJson(error);
		} catch (IOException | JsonException e) {
			MAIL_SERVICE_LOGGER.error(e, "Cannot write the error {0}", msg); //$NON-NLS-1$
		}
		return Response.status(status).type(MediaType.APPLICATION_JSON).entity(sb.toString()).build();
	}

	public static Response createErrorResponse(Throwable e, Status status) {
		MAIL_SERVICE_LOGGER.traceDebugp(MailService.class, "createErrorResponse", e, "{0}", status); //$NON-NLS-1$ //$NON-NLS-2$
		// The exception's message is sent to the caller as the error message.
		return createErrorResponse(e.getMessage(), status);
	}

	/**
	 * 400 for a request's invalid parameters (ServiceException), else 500.
	 */
	public static Response createErrorResponse(Throwable e) {
		return createErrorResponse(e, e instanceof ServiceException ? Status.BAD_REQUEST : Status.INTERNAL_SERVER_ERROR);
	}
}
