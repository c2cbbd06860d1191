/*
 * Reads the user's ($Sent) view as a page of JSON entries. The Range header and query parameters
 * for paging, search, sorting and keys are turned into view parameters by inherited helpers. A
 * navigator built from those parameters feeds JsonMailViewGenerator, which links each entry under
 * the sibling "messages" path. The response carries the JSON and a Content-Range header from the
 * page start, count and total entries. The navigator and view are recycled in that order in the
 * finally block.
 */
package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.io.json.JsonException;
import com.ibm.domino.commons.util.UriHelper;
import com.ibm.domino.services.ServiceException;
import com.ibm.domino.services.mail.json.JsonMailViewGenerator;
import com.ibm.domino.services.mail.service.MailService;
import com.ibm.domino.services.rest.das.view.RestViewNavigator;
import com.ibm.domino.services.rest.das.view.RestViewNavigatorFactory;
import com.ibm.domino.services.rest.das.view.ViewParameters;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.UriInfo;

import lotus.domino.Database;
import lotus.domino.NotesException;
import lotus.domino.View;

/**
 * Sent view service.
 * 
 * GET - Read the Sent view.
 */
@Path("mail/sent")
public class SentResource extends AbstractMailViewResource {
    public SentResource() { }

    @GET
    public Response getMessages(
        @Context UriInfo uriInfo, 
        @HeaderParam("Range") String rangeHeader,
        @QueryParam("compact") boolean compact,
        @QueryParam("start") String sStart,
 		@QueryParam("count") String sCount,
 		@QueryParam("si") String sSkipInitial,
 		@QueryParam("ps") String sPageSize,
 		@QueryParam("page") String sPage,
 		@QueryParam("search") String sSearch,
 		@QueryParam("searchmaxdocs") String sSearchMaxDocs,
 		@QueryParam("sortcolumn") String sSortColumn,
 		@QueryParam("sortorder") String sSortOrder,
 		@QueryParam("keys") String sKeys,
 		@QueryParam("keysexactmatch") String sKeysExactMatch)
    {
    	MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "getMessages");

   		// The per-request step runs before the user database is fetched.
   		MailService.beforeRequest(2805, "ViewSent");

   	    Database userDb = null;
        
   		userDb = MailService.getUserDatabase();

        View sentView = null;
        RestViewNavigator navigator = null;
        String json = null;
        String contentRange = null;
        try {
            //Get the sent view
            sentView = userDb.getView("($Sent)");
            // Turning off auto-update stops Notes from refreshing the view index while the
            // navigator walks it.
            sentView.setAutoUpdate(false);

            // The same column map drives both parameter building and JSON generation, so both see
            // the same set of columns.
            Map columns = getColumns(sentView, 2);
	 		// The Range header and the paging, search, sort and key query parameters are merged
	 		// into one parameter object by the inherited helper.
	 		ViewParameters params = getViewParameters(
	 		    columns, rangeHeader, sStart, sCount, sSkipInitial, sPageSize, sPage, sSearch, sSearchMaxDocs, sSortColumn, sSortOrder, sKeys, sKeysExactMatch);

            // For example, ".../mail/sent" is cut at its last "/sent" to ".../mail" and becomes
            // ".../mail/messages"; unlike the outbox, the copy follows the service's relative-URL
            // setting.
            URI uri = MailService.adaptUriToScn(
                UriHelper.appendPathSegment(
                    UriHelper.trimAtLast(
                        UriHelper.copy(uriInfo.getAbsolutePath(), MailService.isUseRelativeUrls()), "/sent"), "messages"));

            StringBuilder sb = new StringBuilder();
            JsonMailViewGenerator gen = new JsonMailViewGenerator(sb);

            navigator = RestViewNavigatorFactory.createNavigator(sentView, params);
            // The generator writes into sb and records the total entry count used for
            // Content-Range below.
            gen.toJson(navigator, uri, columns);
            
            json = sb.toString();

            // This must run after toJson, because the total is read back from the generator.
            contentRange = getContentRange(params.getStart(), params.getCount(), gen.getTotalEntries());
        } catch (NotesException e) {
        	// Each failure type gets the default error status from MailService.
        	throw new WebApplicationException(MailService.createErrorResponse(e));
        } catch (IOException e) {
        	throw new WebApplicationException(MailService.createErrorResponse(e));
        } catch (JsonException e) {
        	throw new WebApplicationException(MailService.createErrorResponse(e));
    	} catch (ServiceException e) {
    		throw new WebApplicationException(MailService.createErrorResponse(e));
        } finally {
    		// The navigator is recycled before the view it reads from, and whenever either was
    		// created, including on error paths.
    		if (navigator != null) {
    			navigator.recycle();
    		}
            if (sentView != null) {
                try {
                    sentView.recycle();
                    sentView = null;
                }
                catch (NotesException e) {}
            }
        }

        ResponseBuilder responseBuilder = Response.ok();
        // The header and body are set only when the try block completed and produced them.
        if (contentRange != null) {
            responseBuilder.header("Content-Range", contentRange);
        }
        if (json != null) {
            responseBuilder.type(MediaType.APPLICATION_JSON_TYPE).entity(json);
        }
        Response response = responseBuilder.build();
        MailService.MAIL_SERVICE_LOGGER.traceExit(this, "getMessages", response);
    	return response;
    }
}
