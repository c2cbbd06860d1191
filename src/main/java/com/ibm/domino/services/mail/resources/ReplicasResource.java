/*
 * Reports where a user's mail file lives. It looks up the owner (the "owner" parameter, or else
 * the current user) and that owner's home server through the lookup provider, then builds an
 * "owner" object and a "replicas" array. The array is filled from the cluster replicas when the
 * home server belongs to a cluster; otherwise it holds only the home server's entry. Either way
 * the "imsaonly" flag can filter it. Each replica entry comes from getJsonReplica, the whole
 * object is serialised to JSON, and the home-server Name is recycled on every path.
 */
package com.ibm.domino.services.mail.resources;

import com.ibm.commons.util.StringUtil;
import com.ibm.commons.util.io.json.JsonException;
import com.ibm.commons.util.io.json.JsonGenerator;
import com.ibm.commons.util.io.json.JsonJavaFactory;
import com.ibm.commons.util.io.json.JsonJavaObject;
import com.ibm.domino.commons.json.JsonConstants;
import com.ibm.domino.commons.model.ILookupProvider;
import com.ibm.domino.commons.model.MailUser;
import com.ibm.domino.commons.model.ModelException;
import com.ibm.domino.commons.model.ProviderFactory;
import com.ibm.domino.commons.model.Replica;
import com.ibm.domino.commons.model.Server;
import com.ibm.domino.commons.util.BackendUtil;
import com.ibm.domino.osgi.core.context.ContextInfo;
import com.ibm.domino.services.mail.service.MailService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import lotus.domino.Name;
import lotus.domino.NotesException;
import lotus.domino.Session;

/**
 * ReplicasResource class.
 * 
 * The replicas resource provides information about a user's mail file replicas.
 */

@Path("mail/replicas")
public class ReplicasResource {
	
	/**
	 * JSON keys for one replica entry written by getJsonReplica.
	 */
	private static final String SERVER_NAME = "serverName"; //$NON-NLS-1$
	private static final String HOST_NAME = "hostName"; //$NON-NLS-1$
	private static final String HOST_ADDRESS = "hostAddress"; //$NON-NLS-1$
	private static final String MAIL_FILE = "mailFile"; //$NON-NLS-1$
	private static final String IMSA_SERVER = "imsaServer"; //$NON-NLS-1$

	/**
	 * Returns user and replicas information.
	 */
	@GET
	public Response getReplicas(@QueryParam("owner") String sUserName, @QueryParam("imsaonly") boolean bImsaOnly) {
		MailService.MAIL_SERVICE_LOGGER.traceEntry(this, "getReplicas");
		Name nameHomeServer = null;

		// The database-context check runs before any session or lookup work.
		MailService.verifyNoDatabaseContext();
		
		String json = null;
		try {
			Session session = ContextInfo.getUserSession();
			ILookupProvider lookupProvider = ProviderFactory.getLookupProvider();
			
			// Get the replicas information for the current user or specified user
			String sEffectiveUserName = null;
			// An explicit owner name takes precedence; the user-context check and the session's
			// effective user name are used only when it is absent or empty.
			if (StringUtil.isNotEmpty(sUserName)) {
				sEffectiveUserName = sUserName;
			}
			else {
				MailService.verifyUserContext();
				sEffectiveUserName = session.getEffectiveUserName();
			}

			MailUser searchUser = lookupProvider.findMailUser(session, sEffectiveUserName);
			// The server lookup depends on the mail server name found for the user in the previous
			// step.
			Server searchServer = lookupProvider.findServer(session, searchUser.getMailServer());
			
			//Add owner info
			JsonJavaObject replicasObject = new JsonJavaObject();
			replicasObject.putString(JsonConstants.DISPLAY_NAME_PROP, searchUser.getDisplayName());
			replicasObject.putString(JsonConstants.DISTINGUISHED_NAME_PROP, searchUser.getDistinguishedName());			
			replicasObject.putString(JsonConstants.EMAIL_PROP, searchUser.getEmailAddress());
			// The home server is reported in abbreviated form; this Name object is recycled in the
			// finally block.
			nameHomeServer = session.createName(searchUser.getMailServer());
			replicasObject.putString(JsonConstants.HOME_SERVER_PROP, nameHomeServer.getAbbreviated());
	
			// Create the replicas object
			JsonJavaObject allReplicasObject = new JsonJavaObject();
			allReplicasObject.put("owner", replicasObject); //$NON-NLS-1$

			// Add replicas info
			List<Object> replicas = new ArrayList<Object>();
			// The list is added before it is filled, so the output depends on the object keeping
			// this same list instance, which the later add calls then populate.
			allReplicasObject.put("replicas", replicas); //$NON-NLS-1$
			
			List<Replica> foundReplicas = null;

			// Cluster replicas are searched only when the home server has a non-empty cluster
			// name; the server name is passed for both server arguments.
			if (StringUtil.isNotEmpty(searchServer.getClusterName())) {
				try {
					foundReplicas = lookupProvider.findClusterReplicas(session, searchServer.getServerName(), searchServer.getServerName(), searchUser.getMailFile());
				}
				catch (ModelException ex) {
					// A "no cluster replicas" error leaves foundReplicas null so the home-server
					// fallback below applies; any other code is rethrown and ends as a 500.
					switch (ex.getCode()) {
					case ModelException.ERR_NO_CLUSTER_REPLICAS:
						// Just use the primary server
						break;
					default:
						throw ex;
					}
				}
			}
			
			// Add replicas to collection
			if (foundReplicas != null) {
				// With imsaonly false every replica is listed; with it true only replicas on IMSA
				// servers are. An empty result list does not trigger the home-server fallback.
				for (Replica nextReplica : foundReplicas) {
					if (!bImsaOnly || nextReplica.getServer().isImsaServer()) {
						replicas.add(getJsonReplica(nextReplica.getServer(), nextReplica.getFilePath()));
					}
				}
			}
			else if (!bImsaOnly || searchServer.isImsaServer()) {
				// No cluster replicas, just use user's information
				replicas.add(getJsonReplica(searchServer, searchUser.getMailFile()));
			}
			
			// Convert replicas collection to JSON
			StringBuilder sb = new StringBuilder();
			JsonGenerator.Generator gen = new JsonGenerator.StringBuilderGenerator(JsonJavaFactory.instanceEx, sb, false);

			gen.toJson(allReplicasObject);
			json = sb.toString();

		} catch (NotesException e) {
			// Every failure type is reported as 500.
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} catch (ModelException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} catch (JsonException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} catch (IOException e) {
			throw new WebApplicationException(MailService.createErrorResponse(e, Status.INTERNAL_SERVER_ERROR));
		} finally {
			BackendUtil.safeRecycle(nameHomeServer);
		}
		
		ResponseBuilder responseBuilder = Response.ok();
		if (json != null) {
			responseBuilder.type(MediaType.APPLICATION_JSON).entity(json);
		}
		Response response = responseBuilder.build();
		MailService.MAIL_SERVICE_LOGGER.traceExit(this, "getReplicas", response);
		return response;
	}
	
	/**
	 * Builds one replica entry from the server's name and host name, the given mail file path and
	 * the IMSA flag. It adds the resolved IP address only when the name lookup succeeds, and it
	 * resolves again on every call.
	 */
	private JsonJavaObject getJsonReplica(Server server, String sMailFile) {
		JsonJavaObject replicaObject = new JsonJavaObject();
		
		replicaObject.putString(SERVER_NAME, server.getServerName());
		
		replicaObject.putString(HOST_NAME, server.getHostName());
		// The host address is optional; resolution failures are ignored
		try {
			// In Java a null or empty host name resolves to the loopback address rather than
			// failing.
			InetAddress serverAddress = InetAddress.getByName(server.getHostName());
			if (serverAddress != null) {
				replicaObject.putString(HOST_ADDRESS, serverAddress.getHostAddress());
			}
		}
		catch(Throwable t) {}

		replicaObject.putString(MAIL_FILE, sMailFile);
		
		replicaObject.putBoolean(IMSA_SERVER, server.isImsaServer());

		return replicaObject;
	}
}
