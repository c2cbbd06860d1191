// Stand-in for Domino Access Services (commons): a mail user as the directory's Person document names it.
package com.ibm.domino.commons.model;

public class MailUser {

	private final String distinguishedName;
	private final String displayName;
	private final String emailAddress;
	private final String mailServer;
	private final String mailFile;

	public MailUser(String distinguishedName, String displayName, String emailAddress, String mailServer, String mailFile) {
		this.distinguishedName = distinguishedName;
		this.displayName = displayName;
		this.emailAddress = emailAddress;
		this.mailServer = mailServer;
		this.mailFile = mailFile;
	}

	public String getDistinguishedName() {
		return distinguishedName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getMailServer() {
		return mailServer;
	}

	public String getMailFile() {
		return mailFile;
	}
}
