// Stand-in for Domino Access Services (commons): a server as the directory's Server document describes it.
package com.ibm.domino.commons.model;

public class Server {

	private final String serverName;
	private final String hostName;
	private final String clusterName;
	private final boolean imsaServer;

	public Server(String serverName, String hostName, String clusterName, boolean imsaServer) {
		this.serverName = serverName;
		this.hostName = hostName;
		this.clusterName = clusterName;
		this.imsaServer = imsaServer;
	}

	public String getServerName() {
		return serverName;
	}

	public String getHostName() {
		return hostName;
	}

	public String getClusterName() {
		return clusterName;
	}

	public boolean isImsaServer() {
		return imsaServer;
	}
}
