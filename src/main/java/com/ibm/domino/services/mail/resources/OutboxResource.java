/*
 * Accepts a mail message posted either as JSON or as an RFC 822 MIME body, fills a new document in
 * the user's mail database with the parser that matches the Content-Type, and sends it with a
 * saved copy. It answers 201 Created with the URI of the saved message under the sibling
 * "messages" path. Parse, Notes and URI failures are turned into error responses with chosen HTTP
 * statuses, and the document is recycled on every exit path.
 */
package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.io.json.JsonException;
import com.ibm.domino.commons.json.JsonMessageParser;
import com.ibm.domino.commons.mime.MimeMessageParser;
import com.ibm.domino.commons.model.ModelException;
import com.ibm.domino.commons.util.UriHelper;
import com.ibm.domino.services.mail.ResourceHandler;
import com.ibm.domino.services.mail.service.MailService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;

/**
 * Outbox service.
 * 
 * POST - Send message in the Outbox.
 */

@Path("mail/outbox")
public class OutboxResource {
	
	@POST
	public Response sendMessage(String messageText, @HeaderParam("Content-Type") String contentType, @Context UriInfo uriInfo) {
		MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "sendMessage");
		
		// Runs the service's per-request step with this operation's code and name before the user
		// database is fetched.
		MailService.beforeRequest(2803, "SendMessage");

		Database userDb = MailService.getUserDatabase();
		Document doc = null;
		
		try {
			// The document is created before the content type is checked, so an unsupported type
			// still leaves an unsent document that the finally block recycles.
			doc = userDb.createDocument();

			// Strip any parameters (e.g. charset) from the content type
			String sMimeType = contentType;
			if (sMimeType != null) {
				// Only the media type before the first ';' is compared: "application/json;
				// charset=UTF-8" becomes "application/json", and the comparison is exact and
				// case-sensitive.
				int i = sMimeType.indexOf(';');
				if (i != -1) {
					sMimeType = sMimeType.substring(0, i);
				}
			}
			// A missing Content-Type header stays null and falls through to the bad-request
			// branch.
			if ("application/json".equals(sMimeType)) {
				StringReader reader = new StringReader(messageText);
				JsonMessageParser parser = new JsonMessageParser(reader);
				parser.fromJson(doc);
			}
			else if ("message/rfc822".equals(sMimeType)) {
				ByteArrayInputStream is = new ByteArrayInputStream(messageText.getBytes());
				MimeMessageParser parser = new MimeMessageParser(is);
				parser.fromMime(doc);
			}
			else {
				// None of the catch clauses below catches this exception, so it reaches the client
				// as a 400, and the finally block still recycles the document.
				throw new WebApplicationException(MailService.createErrorResponse(
						ResourceHandler.getSpecialAudienceString("OutboxResource.Invalidcontenttype"), //$NON-NLS-1$
						Status.BAD_REQUEST));
			}
			
			// Saving on send stores the document, so the universal ID read below names a message
			// that can later be fetched.
			doc.setSaveMessageOnSend(true);
			doc.send();
			// For example, ".../mail/outbox" is cut at its last "/outbox" to ".../mail", and the
			// next lines append "/messages/" and the document's universal ID.
			URI baseUri = UriHelper.trimAtLast(UriHelper.copy(uriInfo.getAbsolutePath(), false), "/outbox");
			String id = doc.getUniversalID();
			URI uri = MailService.adaptUriToScn(new URI(baseUri.toString() + "/" + "messages" + "/" + id));
			Response response = Response.created(uri).build();
			MailService.MAIL_SERVICE_LOGGER.traceExit(this, "sendMessage", response);
			return response;
		}
		catch (ModelException e) {
			// The model error's own code picks the HTTP status.
			throw new WebApplicationException(MailService.createErrorResponse(e, MailService.mapModelCode(e.getCode())));
		}
		catch (NotesException e) {
			Status status = Status.INTERNAL_SERVER_ERROR;
			// Notes error 4168 is reported as a client error (400); every other Notes error is
			// reported as 500.
			if (e.id == 4168) {// 0x1048
				status = Status.BAD_REQUEST;
			}
			throw new WebApplicationException(MailService.createErrorResponse(e, status));
		}
		catch (JsonException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.BAD_REQUEST));
		}
		catch (URISyntaxException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e));
		}
		catch (IOException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e));
		}
		finally {
			// Any failure while recycling is ignored, so it cannot hide the response or the
			// exception already on its way out.
			if (doc != null) {
				try {
					doc.recycle();
					doc = null;
				}
				catch (NotesException e) {}
			}
		}
	}
}
