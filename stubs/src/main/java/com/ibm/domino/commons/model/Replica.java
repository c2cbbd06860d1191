// Stand-in for Domino Access Services (commons): a replica of a database on a server.
package com.ibm.domino.commons.model;

public class Replica {

	private final Server server;
	private final String filePath;

	public Replica(Server server, String filePath) {
		this.server = server;
		this.filePath = filePath;
	}

	public Server getServer() {
		return server;
	}

	public String getFilePath() {
		return filePath;
	}
}
