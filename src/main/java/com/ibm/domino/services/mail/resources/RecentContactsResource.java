package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.io.json.JsonException;
import com.ibm.commons.util.io.json.JsonGenerator;
import com.ibm.commons.util.io.json.JsonJavaFactory;
import com.ibm.commons.util.io.json.JsonJavaObject;
import com.ibm.domino.commons.json.JsonConstants;
import com.ibm.domino.commons.model.ModelException;
import com.ibm.domino.commons.model.ProviderFactory;
import com.ibm.domino.commons.model.RecentContact;
import com.ibm.domino.commons.model.RecentContactsResult;
import com.ibm.domino.services.mail.ResourceHandler;
import com.ibm.domino.services.mail.service.MailService;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import lotus.domino.Database;

/**
 *	Provide access to a users frequently contacted names and email addresses
 */

@Path("mail/recentcontacts")
public class RecentContactsResource {

	/**
	 * These defaults apply when a parameter is absent or empty: start at the first entry and scan
	 * 500. Only scan is capped by SCAN_MAX; scanstart has no upper bound.
	 */
	private static final int SCAN_START_DEFAULT = 0;
	private static final int SCAN_DEFAULT = 500;
	private static final int SCAN_MAX = 1000;
	
	/**
	 * Keys of the top-level result object.
	 */
	private static final String JSON_RECENT_CONTACTS = "recentContacts"; //$NON-NLS-1$
	private static final String JSON_FREQUENCY		 = "frequency"; //$NON-NLS-1$
	private static final String JSON_COUNT			 = "count"; //$NON-NLS-1$
	private static final String JSON_SCANNED		 = "scanned"; //$NON-NLS-1$
	private static final String JSON_SCAN_START		 = "scanStart"; //$NON-NLS-1$

	/**
	 * Gets list of users recently received emails
	 * @param sScanStart	Number of documents to skip
	 * @param sScan			Number documents to scan
	 */
	@GET
	@Path("received")
	public Response getReceived(
		@QueryParam("scanstart") String sScanStart,
		@QueryParam("scan") String sScan) {
	
		MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "getReceived");

		MailService.beforeRequest(2812, "RecentContacts");

		// false selects received mail. Both endpoints share the request id and the parameter
		// rules.
		String json = jsonGetRecentContacts(false, sScanStart, sScan);
				
		ResponseBuilder responseBuilder = Response.ok();
		if (json != null) {
			responseBuilder.type(MediaType.APPLICATION_JSON).entity(json);
		}
		Response response = responseBuilder.build();
		MailService.MAIL_SERVICE_LOGGER.traceExit(this, "getReceived", response);
		return response;
	}

	/**
	 * Gets list of users recently sent emails
	 * @param sScanStart	Number of documents to skip
	 * @param sScan			Number documents to scan
	 */
	@GET
	@Path("sent")
	public Response getSent(
		@QueryParam("scanstart") String sScanStart,
		@QueryParam("scan") String sScan) {
	
		MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "getSent");

		MailService.beforeRequest(2812, "RecentContacts");

		// true selects sent mail.
		String json = jsonGetRecentContacts(true, sScanStart, sScan);
				
		ResponseBuilder responseBuilder = Response.ok();
		if (json != null) {
			responseBuilder.type(MediaType.APPLICATION_JSON).entity(json);
		}
		Response response = responseBuilder.build();
		MailService.MAIL_SERVICE_LOGGER.traceExit(this, "getSent", response);
		return response;
	}

	/**
	 * jsonGetRecentContacts gets list of recently contacted people in JSON format
	 * @param bSent 		true for sent mail, false for received mail
	 * @param sScanStart	start index to scan (0..n-1)
	 * @param sScan			number of entries to scan
	 */
	private String jsonGetRecentContacts(boolean bSent, String sScanStart, String sScan) {
		Database userDb = MailService.getUserDatabase();

		try {
			int iScanStart = SCAN_START_DEFAULT;
			int iScan = SCAN_DEFAULT;

			// Only parameters that are actually given are parsed and checked; empty values keep
			// the defaults.
			if (StringUtil.isNotEmpty(sScanStart)) {
				iScanStart = MailService.getParameterInt("scanstart", sScanStart, false);
				// Zero is allowed; any negative start gets 400.
				if (iScanStart < 0) {
					String sErrString = MessageFormat.format(
							ResourceHandler.getSpecialAudienceString("RecentContactsResource.Parameter0cannotbenegative"), //$NON-NLS-1$
							"scanstart"); //$NON-NLS-1$
					throw new WebApplicationException(
						MailService.createErrorResponse(sErrString, 	Status.BAD_REQUEST));
				}			
			}

			if (StringUtil.isNotEmpty(sScan)) {
				iScan = MailService.getParameterInt("scan", sScan, false);
				// scan must lie in 0..SCAN_MAX inclusive, e.g. 1000 passes and 1001 gets 400.
				if (iScan < 0) {
					String sErrString = MessageFormat.format(
						ResourceHandler.getSpecialAudienceString("RecentContactsResource.Parameter0cannotbenegative.1"), //$NON-NLS-1$
						"scan"); //$NON-NLS-1$
					throw new WebApplicationException(
						MailService.createErrorResponse(sErrString, 	Status.BAD_REQUEST));
				}
				if (iScan > SCAN_MAX) {
					String sErrString = MessageFormat.format(
						ResourceHandler.getSpecialAudienceString("RecentContactsResource.Parameter0cannotbegreaterthan1"), //$NON-NLS-1$
						"scan", Integer.valueOf(SCAN_MAX)); //$NON-NLS-1$
					throw new WebApplicationException(
						MailService.createErrorResponse(sErrString, 	Status.BAD_REQUEST));
				}
			}

			// Receives only values that passed the checks above or the defaults.
			RecentContactsResult recentContacts = ProviderFactory.getRecentContactsProvider()
					.getRecentContacts(userDb, bSent, iScanStart, iScan); 
			
			// The start index is echoed back so the client can request the following range.
			return contactListToJsonString(recentContacts, iScanStart);

		} catch (ModelException e) {
			// The validation errors above are WebApplicationExceptions, so they pass through these
			// catches unchanged with their 400 status.
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} catch (JsonException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} catch (IOException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		}
	}

	/**
	 * contactListToJsonString converts a list of contacts into a JSON string
	 * @param recentContacts 		list of contacts
	 * @param iScanStart			index to start of returned $Recent documents within whole folder of recent items, required for client requesting more
	 */
	@SuppressWarnings("unchecked")
	private String contactListToJsonString(RecentContactsResult recentContacts, int iScanStart) throws JsonException, IOException {
		List<JsonJavaObject> jsonTopArr = new LinkedList<JsonJavaObject>();
		
		// Unchecked cast: if the list holds any other element type, the loop fails with
		// ClassCastException.
		List<RecentContact> recentContactList = (List<RecentContact>)recentContacts.getRecentContacts();
		
		// Output order follows the provider's list. An empty list still yields a result object
		// with count 0.
		for (RecentContact nextContact : recentContactList) {
			JsonJavaObject nextObj = new JsonJavaObject();
			
			nextObj.putString(JsonConstants.DISPLAY_NAME_PROP, nextContact.DisplayName);
			
			nextObj.putString(JsonConstants.EMAIL_PROP, nextContact.InternetAddress);
			
			nextObj.putInt(JSON_FREQUENCY, nextContact.frequency);

			nextObj.putJavaDate(JsonConstants.DATE_PROP, nextContact.lastContacted);

			
			jsonTopArr.add(nextObj);
		}
		
		JsonJavaObject jsonTopObj = new JsonJavaObject();
		jsonTopObj.putJsonProperty(JSON_RECENT_CONTACTS, jsonTopArr);
		// count is the number of contacts returned. scanned is the number the provider reports as
		// examined, so the two can differ.
		jsonTopObj.putInt(JSON_COUNT, jsonTopArr.size());
		jsonTopObj.putInt(JSON_SCANNED, recentContacts.getScanned());
		jsonTopObj.putInt(JSON_SCAN_START, iScanStart);

		StringBuilder sb = new StringBuilder();
		JsonGenerator.Generator gen = new JsonGenerator.StringBuilderGenerator(JsonJavaFactory.instanceEx, sb, false);

		gen.toJson(jsonTopObj);
		
		return sb.toString();

	}
	
}
