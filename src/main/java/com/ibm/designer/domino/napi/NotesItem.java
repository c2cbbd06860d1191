package com.ibm.designer.domino.napi;

/**
 * An item of a note: its name and its value as text.
 */
public class NotesItem {

	private final String name;
	private final String value;

	/**
	 * Neither argument is checked, so a null name or value is kept as given.
	 */
	public NotesItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValueAsString() {
		return value;
	}
}
