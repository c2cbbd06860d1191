package com.ibm.xsp.model.domino;

import com.ibm.xsp.FacesExceptionEx;

import lotus.domino.NotesException;
import lotus.domino.View;
import lotus.domino.ViewEntryCollection;

/**
 * The value of a view data source: the view whose entries a view data model lists.
 */
public class DominoViewData {

	/**
	 * Fixed at construction. Each getAllEntries call asks this view again.
	 */
	private final View view;

	public DominoViewData(View view) {
		this.view = view;
	}

	/**
	 * Throws FacesExceptionEx, which is unchecked, so the entries can be read without a throws
	 * clause.
	 */
	public ViewEntryCollection getAllEntries() {
		try {
			return view.getAllEntries();
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}
}
