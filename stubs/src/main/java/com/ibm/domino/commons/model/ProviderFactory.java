// Stand-in for Domino Access Services (commons): hands out the model providers.
package com.ibm.domino.commons.model;

public class ProviderFactory {

	private static final ILookupProvider LOOKUP_PROVIDER = new DirectoryLookupProvider();
	private static final RecentContactsProvider RECENT_CONTACTS_PROVIDER = new RecentContactsProvider();

	public static ILookupProvider getLookupProvider() {
		return LOOKUP_PROVIDER;
	}

	public static RecentContactsProvider getRecentContactsProvider() {
		return RECENT_CONTACTS_PROVIDER;
	}
}
