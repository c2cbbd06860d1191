// Stand-in for the Extension Library's Domino Access Services view support: walks the entries of a view of
// the back-end stand-in (lotus.domino.local.DataStore) that a ViewParameters selects, in its range.
package com.ibm.domino.services.rest.das.view;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.local.DataStore;

public class RestViewNavigator {

	private final ViewParameters params;
	private final List<String> unids = new ArrayList<String>();
	private final Map<String, Map<String, List<Object>>> entries = new HashMap<String, Map<String, List<Object>>>();
	private int position;

	RestViewNavigator(View view, ViewParameters params) throws NotesException {
		this.params = params;
		String dbPath = view.getParent().getFilePath();
		String keyColumn = params.sortColumn != null ? params.sortColumn : view.getColumnNames().isEmpty() ? null : view.getColumnNames().get(0);
		for (String unid : DataStore.selectNotes(dbPath, view.getName())) {
			Map<String, List<Object>> note = DataStore.readNote(dbPath, unid);
			if ((params.search == null || matchesSearch(note)) && (params.keys == null || matchesKeys(text(note, keyColumn)))
					&& (params.searchMaxDocs <= 0 || params.search == null || unids.size() < params.searchMaxDocs)) {
				unids.add(unid);
				entries.put(unid, note);
			}
		}
		if (params.sortColumn != null) {
			Comparator<String> byColumn = Comparator.comparing(unid -> text(entries.get(unid), params.sortColumn));
			unids.sort(params.descending ? byColumn.reversed() : byColumn);
		}
	}

	private boolean matchesSearch(Map<String, List<Object>> note) {
		for (List<Object> values : note.values()) {
			for (Object v : values) {
				if (String.valueOf(v).toLowerCase().contains(params.search.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean matchesKeys(String value) {
		for (String key : params.keys) {
			if (params.keysExactMatch ? value.equalsIgnoreCase(key) : value.toLowerCase().startsWith(key.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private static String text(Map<String, List<Object>> note, String column) {
		List<Object> values = column == null ? null : note.get(column);
		Object value = values == null || values.isEmpty() ? "" : values.get(0); //$NON-NLS-1$
		return value instanceof Date ? DataStore.formatDate((Date)value) : String.valueOf(value);
	}

	/** The entries selected, before the range is applied. */
	public int getTotalEntries() {
		return unids.size();
	}

	/** Goes to the first entry of the range; false when there is none. */
	public boolean first() {
		position = params.getStart();
		return position < unids.size() && params.getCount() > 0;
	}

	/** Goes to the next entry of the range; false at its end. */
	public boolean next() {
		position++;
		return position < unids.size() && position < params.getStart() + params.getCount();
	}

	public String getUniversalId() {
		return unids.get(position);
	}

	/** The column's value in the entry: a single value, a list of them, or null when the document has none. */
	public Object getColumnValue(String column) {
		List<Object> values = entries.get(unids.get(position)).get(column);
		return values == null || values.isEmpty() ? null : values.size() == 1 ? values.get(0) : values;
	}

	/** Nothing native is held, so there is nothing to free. */
	public void recycle() {
	}
}
