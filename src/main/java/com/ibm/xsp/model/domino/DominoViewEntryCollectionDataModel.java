/*
 * Exposes a ViewEntryCollection as a tabular data model with a movable cursor. setWrappedData
 * caches the entry count once and resets the cursor. getRowData fetches the entry under the cursor
 * on each call and wraps it in a new DominoViewEntry.
 */
package com.ibm.xsp.model.domino;

import com.ibm.xsp.FacesExceptionEx;
import com.ibm.xsp.model.TabularDataModel;
import com.ibm.xsp.model.domino.wrapped.DominoViewEntry;

import lotus.domino.NotesException;
import lotus.domino.ViewEntryCollection;

/**
 * A data model over a view entry collection: one row per entry, as a DominoViewEntry.
 */
public class DominoViewEntryCollectionDataModel extends TabularDataModel {

	private ViewEntryCollection collection;
	private int collectionSize;
	private int currentIndex = -1;

	public DominoViewEntryCollectionDataModel(ViewEntryCollection collection) {
		setWrappedData(collection);
	}

	public Object getWrappedData() {
		return collection;
	}

	public void setWrappedData(Object data) {
		try {
			collection = (ViewEntryCollection) data;
			// The count is read only here, so later changes to the collection go unnoticed until
			// data is set again.
			collectionSize = collection != null ? collection.getCount() : 0;
			// A null collection leaves the cursor at -1, so no row is available.
			currentIndex = collection != null ? 0 : -1;
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public int getRowCount() {
		return collectionSize;
	}

	public boolean isRowAvailable() {
		// With 3 entries, only indexes 0 to 2 are available.
		return currentIndex >= 0 && currentIndex < collectionSize;
	}

	public Object getRowData() {
		try {
			// Rows are 0-based but getNthEntry is 1-based, so row 0 reads entry 1.
			return isRowAvailable() ? new DominoViewEntry(collection.getNthEntry(currentIndex + 1)) : null;
		} catch (NotesException e) {
			throw new FacesExceptionEx(e);
		}
	}

	public int getRowIndex() {
		return currentIndex;
	}

	public void setRowIndex(int rowIndex) {
		// Any value is accepted, and an index out of range simply makes getRowData return null.
		currentIndex = rowIndex;
	}
}
