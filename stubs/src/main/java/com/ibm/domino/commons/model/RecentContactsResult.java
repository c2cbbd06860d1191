// Stand-in for Domino Access Services (commons): the recent contacts found, and how many messages were scanned.
package com.ibm.domino.commons.model;

import java.util.List;

public class RecentContactsResult {

	private final List<RecentContact> recentContacts;
	private final int scanned;

	public RecentContactsResult(List<RecentContact> recentContacts, int scanned) {
		this.recentContacts = recentContacts;
		this.scanned = scanned;
	}

	public List<?> getRecentContacts() {
		return recentContacts;
	}

	public int getScanned() {
		return scanned;
	}
}
