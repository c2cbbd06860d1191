package com.ibm.domino.services.mail.json;

import com.ibm.commons.util.io.json.JsonException;
import com.ibm.commons.util.io.json.JsonGenerator;
import com.ibm.commons.util.io.json.JsonJavaFactory;
import com.ibm.commons.util.io.json.JsonJavaObject;
import com.ibm.domino.commons.json.JsonConstants;
import com.ibm.domino.services.rest.das.view.RestViewNavigator;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the entries of a mail view as a JSON array: for each message its href (under baseUri), its
 * unid, and the values of the view's columns under their JSON names.
 */
public class JsonMailViewGenerator {

	private final StringBuilder sb;
	private int totalEntries;

	public JsonMailViewGenerator(StringBuilder sb) {
		this.sb = sb;
	}

	/**
	 * @param columns JSON property name of each column, by the column's item name
	 */
	public void toJson(RestViewNavigator navigator, URI baseUri, Map<String, String> columns) throws IOException, JsonException {
		// Read before the navigator is moved, so it counts the view's entries and not the range
		// written.
		totalEntries = navigator.getTotalEntries();
		List<JsonJavaObject> entries = new ArrayList<JsonJavaObject>();
		// first and next return false past the last entry; an empty view gives "[]".
		for (boolean found = navigator.first(); found; found = navigator.next()) {
			JsonJavaObject entry = new JsonJavaObject();
			String unid = navigator.getUniversalId();
			entry.putString(JsonConstants.HREF_PROP, baseUri.toString() + "/" + unid); //$NON-NLS-1$
			entry.putString(JsonConstants.UNID_PROP, unid);
			for (Map.Entry<String, String> column : columns.entrySet()) {
				Object value = navigator.getColumnValue(column.getKey());
				// A null column value is left out, so an entry can lack some of the column
				// properties.
				if (value != null) {
					entry.putJsonProperty(column.getValue(), value);
				}
			}
			entries.add(entry);
		}
		// All entries are written in one array, appended to the caller's builder.
		new JsonGenerator.StringBuilderGenerator(JsonJavaFactory.instanceEx, sb, false).toJson(entries);
	}

	/**
	 * The number of entries that the view holds for the request, before its range is applied.
	 */
	public int getTotalEntries() {
		return totalEntries;
	}
}
