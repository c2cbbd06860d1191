// Stand-in for the XPages runtime: the value of a file download control, holding the rich text item
// (or a map of document to rich text item name) whose attachments it lists.
package com.ibm.xsp.model;

public class FileDownloadValue {

	private final Object value;

	public FileDownloadValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
