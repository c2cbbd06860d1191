/*
 * Returns quota information for the user's mail database as JSON. JsonDbQuotaGenerator writes the
 * data into a StringBuilder, and the result becomes the body of a 200 response. A JSON, I/O or
 * Notes failure during generation becomes a 500 error response instead.
 */
package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.io.json.JsonException;
import com.ibm.domino.commons.json.JsonDbQuotaGenerator;
import com.ibm.domino.services.mail.service.MailService;

import java.io.IOException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import lotus.domino.Database;
import lotus.domino.NotesException;

/**
 * QuotaResource class.
 * 
 * GET - Returns the quota information of the user's mail database.
 */

@Path("mail/quota")
public class QuotaResource {
	
    public QuotaResource() { }

    @GET
    public Response getQuota() {
    	Database db = null;
    	MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "getQuota");

   		// The per-request step runs before the user database is fetched.
   		MailService.beforeRequest(2811, "Quota");
   		db = MailService.getUserDatabase();
    	
    	String json = null;
    	try {
    		StringBuilder sb = new StringBuilder();
    		JsonDbQuotaGenerator gen = new JsonDbQuotaGenerator(sb);
    		// The generator writes into sb, so the JSON text is read from sb afterwards rather
    		// than taken from a return value.
    		gen.toJson(db);
    		json = sb.toString();

    	} catch (JsonException e) {
        	// All three failure types get the same 500 status.
        	throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
        } catch (IOException e) {
        	throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
        } catch (NotesException e) {
            throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
        }

        ResponseBuilder responseBuilder = Response.ok();
        // The JSON media type and the entity are set only when generation produced a string.
        if (json != null) {
        	responseBuilder.type(MediaType.APPLICATION_JSON).entity(json);
        }
        Response response = responseBuilder.build();
        MailService.MAIL_SERVICE_LOGGER.traceExit(this, "getQuota", response);
        return response;
    }
}
