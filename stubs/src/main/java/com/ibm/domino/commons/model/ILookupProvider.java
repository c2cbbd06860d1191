// Stand-in for Domino Access Services (commons): looks up mail users, servers and cluster replicas.
package com.ibm.domino.commons.model;

import java.util.List;

import lotus.domino.Session;

public interface ILookupProvider {

	MailUser findMailUser(Session session, String userName) throws ModelException;

	Server findServer(Session session, String serverName) throws ModelException;

	/** The replicas of filePath on the servers of serverName's cluster, as the directory on lookupServer lists them. */
	List<Replica> findClusterReplicas(Session session, String lookupServer, String serverName, String filePath) throws ModelException;
}
