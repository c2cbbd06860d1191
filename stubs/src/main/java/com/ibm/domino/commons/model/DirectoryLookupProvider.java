// Stand-in for Domino Access Services (commons): the lookup provider over the Domino Directory (names.nsf)
// of the back-end stand-in: Person documents (FullName, InternetAddress, MailServer, MailFile) and Server
// documents (ServerName, SMTPFullHostDomain, ClusterName, IMSAServer "1").
package com.ibm.domino.commons.model;

import java.util.ArrayList;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.DocumentCollection;
import lotus.domino.NotesException;
import lotus.domino.Session;

class DirectoryLookupProvider implements ILookupProvider {

	public MailUser findMailUser(Session session, String userName) throws ModelException {
		try {
			String abbreviated = session.createName(userName).getAbbreviated();
			for (Document person : find(session, "Person")) { //$NON-NLS-1$
				List<Object> names = person.getItemValue("FullName"); //$NON-NLS-1$
				for (Object name : names) {
					String n = String.valueOf(name);
					if (n.equalsIgnoreCase(userName) || session.createName(n).getAbbreviated().equalsIgnoreCase(abbreviated)
							|| person.getItemValueString("InternetAddress").equalsIgnoreCase(userName)) { //$NON-NLS-1$
						String dn = String.valueOf(names.get(0));
						return new MailUser(dn, session.createName(dn).getCommon(), person.getItemValueString("InternetAddress"), //$NON-NLS-1$
								person.getItemValueString("MailServer"), person.getItemValueString("MailFile")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		} catch (NotesException e) {
			throw new ModelException(e.getMessage(), ModelException.ERR_GENERAL, e);
		}
		throw new ModelException("User not found: " + userName, ModelException.ERR_NOT_FOUND); //$NON-NLS-1$
	}

	public Server findServer(Session session, String serverName) throws ModelException {
		for (Server server : findServers(session)) {
			if (server.getServerName().equalsIgnoreCase(serverName)) {
				return server;
			}
		}
		throw new ModelException("Server not found: " + serverName, ModelException.ERR_NOT_FOUND); //$NON-NLS-1$
	}

	/** All databases are on this machine, so each member of the cluster holds the replicas that exist here. */
	public List<Replica> findClusterReplicas(Session session, String lookupServer, String serverName, String filePath) throws ModelException {
		String cluster = findServer(session, serverName).getClusterName();
		List<Replica> replicas = new ArrayList<Replica>();
		try {
			for (Server server : findServers(session)) {
				if (cluster.equalsIgnoreCase(server.getClusterName()) && session.getDatabase(server.getServerName(), filePath) != null) {
					replicas.add(new Replica(server, filePath));
				}
			}
		} catch (NotesException e) {
			throw new ModelException(e.getMessage(), ModelException.ERR_GENERAL, e);
		}
		if (replicas.isEmpty()) {
			throw new ModelException("No replicas of " + filePath + " in cluster " + cluster, ModelException.ERR_NO_CLUSTER_REPLICAS); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return replicas;
	}

	private List<Server> findServers(Session session) throws ModelException {
		List<Server> servers = new ArrayList<Server>();
		try {
			for (Document doc : find(session, "Server")) { //$NON-NLS-1$
				servers.add(new Server(doc.getItemValueString("ServerName"), doc.getItemValueString("SMTPFullHostDomain"), //$NON-NLS-1$ //$NON-NLS-2$
						doc.getItemValueString("ClusterName"), "1".equals(doc.getItemValueString("IMSAServer")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		} catch (NotesException e) {
			throw new ModelException(e.getMessage(), ModelException.ERR_GENERAL, e);
		}
		return servers;
	}

	private static List<Document> find(Session session, String form) throws NotesException {
		List<Document> docs = new ArrayList<Document>();
		Database names = session.getDatabase(null, "names.nsf"); //$NON-NLS-1$
		DocumentCollection all = names.getAllDocuments();
		for (Document doc = all.getFirstDocument(); doc != null; doc = all.getNextDocument()) {
			if (form.equals(doc.getItemValueString("Form"))) { //$NON-NLS-1$
				docs.add(doc);
			}
		}
		return docs;
	}
}
