// Stand-in for the Extension Library's Domino Access Services view support: what to read from a view
// (the range, a search, a sort column and keys).
package com.ibm.domino.services.rest.das.view;

import java.util.List;

public class ViewParameters {

	private final int start;
	private final int count;
	final String search;
	final int searchMaxDocs;
	final String sortColumn;
	final boolean descending;
	final List<String> keys;
	final boolean keysExactMatch;

	/**
	 * @param search text that an entry's document must hold, or null
	 * @param searchMaxDocs the most entries a search finds, 0 for all
	 * @param sortColumn the column (item name) to sort by, or null for the view's order
	 * @param keys values that the sort column (else the first column) must hold, or null
	 */
	public ViewParameters(int start, int count, String search, int searchMaxDocs, String sortColumn, boolean descending,
			List<String> keys, boolean keysExactMatch) {
		this.start = start;
		this.count = count;
		this.search = search;
		this.searchMaxDocs = searchMaxDocs;
		this.sortColumn = sortColumn;
		this.descending = descending;
		this.keys = keys;
		this.keysExactMatch = keysExactMatch;
	}

	public int getStart() {
		return start;
	}

	public int getCount() {
		return count;
	}
}
